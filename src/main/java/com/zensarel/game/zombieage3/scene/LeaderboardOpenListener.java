/*
 * Handles a press by posting a LeaderboardOpenTask to the activity's UI thread; that task shows
 * all leaderboards.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;

class LeaderboardOpenListener implements PressableSprite.ClickListener {
    final GameFlagsConfig screen;

    LeaderboardOpenListener(GameFlagsConfig s) {
        this.screen = s;
    }
    
    @Override
    public void onClick(PressableSprite sprite) {
        RGame.getContext().runOnUiThread(new LeaderboardOpenTask(this));
    }
    
}
