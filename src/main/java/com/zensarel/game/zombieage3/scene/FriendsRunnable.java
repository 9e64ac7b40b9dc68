/*
 * Starts a Facebook login on whichever thread runs it. The result goes through a FriendsCallback
 * that points back to this runnable's scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FacebookUtil;

class FriendsRunnable implements Runnable {
    final SelectCharScene scene;

    FriendsRunnable(SelectCharScene pScene) {
        scene = pScene;
    }

    @Override
    public void run() {
        FacebookUtil.getInstance().login(new FriendsCallback(this));
    }

}
