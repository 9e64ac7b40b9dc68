/*
 * Runs after the step-1 tutorial text. It shows the tutorial box with no follow-up callback and,
 * when the current mission is a BikeRacingMission, spawns its racers.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;

class BikeTutStageOneCallback implements TutorialHelper.TutorialCallback {
	
	final BikeTutGroup group;

	BikeTutStageOneCallback(BikeTutGroup group) {
		super();
		this.group = group;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().showBox(true, 1.0f, null);
		
		ZombieSpawner mission = MissionManager.getInstance().getCurrent();
		// Other mission types get the box only.
		if (mission instanceof BikeRacingMission) {
			((BikeRacingMission) mission).spawnRacers();
		}
	}

}
