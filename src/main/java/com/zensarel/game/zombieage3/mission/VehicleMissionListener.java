package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

/**
 * Passed to flyAway; on select it begins the owning mission on its stage.
 */
class VehicleMissionListener implements AvatarCard.Callback2{

	final VehicleMission owner;
	
	VehicleMissionListener(VehicleMission owner){
		this.owner = owner;
	}
	
	@Override
	public void onSelect(Object pObject) {
		owner.stage.beginMission(owner);
	}
}
