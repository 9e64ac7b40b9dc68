/*
 * Ends the tutorial after the drag-out path: it starts enemy spawning in the current mission and
 * hides the tutorial.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class SecondaryTutorialDoneCallback implements TutorialHelper.TutorialCallback {

	final SecondaryTutorialCallback owner;

	SecondaryTutorialDoneCallback(SecondaryTutorialCallback owner) {
		this.owner = owner;
	}

	/**
	 * The cast expects the current mission to be an EndlessStage; any other mission type throws
	 * ClassCastException here.
	 */
	@Override
	public void onFinished() {
		((EndlessStage) MissionManager.getInstance().getCurrent())
				.createSpawn();

		// Hiding comes after createSpawn, so spawning has started before the tutorial disappears.
		TutorialHelper.getInstance().hide(true);
	}
}
