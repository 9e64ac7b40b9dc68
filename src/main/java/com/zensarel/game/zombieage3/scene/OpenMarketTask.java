/*
 * Opens the market link returned by RGame, then finishes the activity. NewVersionPopup posts this
 * task to the UI thread.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;

class OpenMarketTask implements Runnable {
    final NewVersionPopup owner;

    OpenMarketTask(NewVersionPopup holder) {
        this.owner = holder;
    }

    @Override
    public void run() {
        RGame rgame = RGame.getContext();
        rgame.gotoLink(rgame.getMarketLink());
        rgame.finish();
    }
}
