package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

/**
 * Ends the tutorial text GameScene shows after the first kills: the tip slides away once its time
 * is up.
 */
class TutorialCallback implements TutorialHelper.TutorialCallback {
	final GameScene owner;

	TutorialCallback(GameScene owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().hide(true);
	}
}
