/*
 * Starts a Facebook login on whichever thread runs it. The result goes through a SignInCallback
 * that points back to this runnable's scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FacebookUtil;

class SignInRunnable implements Runnable {
    final SelectCharScene scene;

    SignInRunnable(SelectCharScene pReload) {
        scene = pReload;
    }

    @Override
    public void run() {
        FacebookUtil.getInstance().login(new SignInCallback(this));
    }

}
