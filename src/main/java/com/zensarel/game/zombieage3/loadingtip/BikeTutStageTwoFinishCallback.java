/*
 * Last link of the step-2 chain: once the box closes it spawns the boss in the current mission,
 * but only if that mission is a BikeRacingMission, and otherwise does nothing. That boss is what
 * BikeTutGroup.onAvoidZombieBoss then waits for.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;

class BikeTutStageTwoFinishCallback implements TutorialHelper.TutorialCallback {
	
	final BikeTutStageTwoCallback parent;

	BikeTutStageTwoFinishCallback(BikeTutStageTwoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFinished() {
		ZombieSpawner mission = MissionManager.getInstance().getCurrent();
		if (mission instanceof BikeRacingMission) {
			((BikeRacingMission) mission).spawnBoss();
		}
	}

}
