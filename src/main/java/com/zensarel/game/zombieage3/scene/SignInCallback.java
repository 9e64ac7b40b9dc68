/*
 * Sends the result of the login started by SignInRunnable back to that runnable's scene. Failure
 * calls onSignInFailed. Success calls onSignInSuccess, and the JSON object is not read.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FacebookUtil;
import org.json.JSONObject;

class SignInCallback implements FacebookUtil.GraphCallback {
    final SignInRunnable runnable;

    SignInCallback(SignInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFailure() {
        runnable.scene.onSignInFailed();
    }

    @Override
    public void onSuccess(JSONObject pObj) {
        runnable.scene.onSignInSuccess();
    }

}
