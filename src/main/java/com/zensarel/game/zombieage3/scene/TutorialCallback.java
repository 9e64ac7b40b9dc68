package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;

/**
 * Ends the tutorial text GameScene shows after the first kills: the tip slides away once its time
 * is up and the mission spawns again (step 7, where a restarted tutorial resumes it too).
 */
class TutorialCallback implements TutorialHelper.TutorialCallback {
	final GameScene owner;

	TutorialCallback(GameScene owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().hide(true);
		MissionManager.getInstance().getCurrent().resumeDefault();
	}
}
