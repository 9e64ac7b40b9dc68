/*
 * Sends the result of the login started by FriendsRunnable back to that runnable's scene. Failure
 * calls onSignInFailed. Success calls onSignInSuccess, and the returned JSON object is not read.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FacebookUtil;
import org.json.JSONObject;

class FriendsCallback implements FacebookUtil.GraphCallback {
    final FriendsRunnable runnable;

    FriendsCallback(FriendsRunnable runnable) {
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
