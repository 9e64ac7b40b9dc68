package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

/**
 * Passed to flyAway; on select it begins the owning mission on its stage.
 */
class ObstacleMissionListener implements AvatarCard.Callback2{

	final ObstacleMission owner;
	
	ObstacleMissionListener(ObstacleMission owner){
		this.owner = owner;
	}
	
	@Override
	public void onSelect(Object pObject) {
		owner.stage.beginMission(owner);
	}
}
