/*
 * Runnable that GameCenterOpenListener posts to the UI thread; it casts the context to GSActivity
 * and calls showSettings on it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class GameCenterOpenTask implements Runnable {
    final GameCenterOpenListener listener;

    GameCenterOpenTask(GameCenterOpenListener l) {
        this.listener = l;
    }
    
    @Override
    public void run() {
        ((GSActivity) RGame.getContext()).showSettings();
    }
}
