/*
 * Final link of the chain started in BikeTutGroup.onAvoidZombieBoss. TutorialHelper runs it once
 * the box shown by BikeTutStageThreeCallback finishes, and it acts on whatever mission
 * MissionManager reports as current.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;

/**
 * Resumes the mission that onAvoidZombieBoss paused, ending the step-3 chain.
 */
class BikeTutStageThreeFinishCallback implements TutorialHelper.TutorialCallback {
	
	final BikeTutStageThreeCallback parent;

	BikeTutStageThreeFinishCallback(BikeTutStageThreeCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFinished() {
		MissionManager.getInstance().getCurrent().resumeDefault();
	}

}
