/*
 * Popup result callback that marks a back as pending on GoalScene and then leaves through its
 * back().
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class GoalBackCallback implements Callback<Integer> {
	final GoalScene scene;

	GoalBackCallback(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onCallback(Integer pCallbackValue) {
		scene.backPending = true;
		scene.back();
	}

}
