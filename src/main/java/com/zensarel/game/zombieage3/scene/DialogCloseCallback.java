/*
 * Closes the scene it is handed by calling back() on it, then asks the current activity to show
 * its sign-in prompt. The cast assumes RGame's context is a GSActivity.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.util.call.Callback;

class DialogCloseCallback implements Callback<BaseScene> {
    final GameFlagsConfig owner;

    DialogCloseCallback(GameFlagsConfig config) {
        owner = config;
    }

    private void dismiss(BaseScene scene) {
        scene.back();
        ((GSActivity) RGame.getContext()).showSignInPrompt();
    }

	@Override
	public void onCallback(BaseScene pCallbackValue) {
		dismiss(pCallbackValue);
	}
}
