/*
 * Result callback for the network popup while it waits for data. It marks a back as pending, then
 * goes back if the game time is still unset, and otherwise reloads the scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;

class GoalReloadCallback implements Callback<Integer> {
	final GoalScene scene;

	GoalReloadCallback(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onCallback(Integer pCallbackValue) {
		scene.backPending = true;
		if (GameSession.isTimeUnset()) {
			DebugLog.logInfo("GoalScene::onCallback() - onBack()");
			scene.back();
		} else {
			DebugLog.logInfo("GoalScene::onCallback() - reload()");
			scene.reload();
		}
	}

}
