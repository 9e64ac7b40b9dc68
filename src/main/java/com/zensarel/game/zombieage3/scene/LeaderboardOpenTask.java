/*
 * Runnable that LeaderboardOpenListener posts to the UI thread; it casts the context to GSActivity
 * and calls showAllLeaderboards on it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class LeaderboardOpenTask implements Runnable {
    final LeaderboardOpenListener listener;

    LeaderboardOpenTask(LeaderboardOpenListener l) {
        this.listener = l;
    }
    
    @Override
    public void run() {
        ((GSActivity) RGame.getContext()).showAllLeaderboards();
    }
}
