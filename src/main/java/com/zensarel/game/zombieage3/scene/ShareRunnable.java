/*
 * Runs the scene's share flow with its fixed package list and the game's share text and title from
 * RES.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.utils.RES;

class ShareRunnable implements Runnable {
    final ShareClickListener listener;

    ShareRunnable(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.scene.shareToApps(listener.scene.getSharePackages(), RES.share_game_feed, RES.share_game_title);
    }
}
