/*
 * Handles a press on a sprite by posting an AchievementsOpenTask to the activity's UI thread, and
 * that task shows the achievements view.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;

class AchievementsOpenListener implements PressableSprite.ClickListener {
    final GameFlagsConfig screen;

    AchievementsOpenListener(GameFlagsConfig s) {
        this.screen = s;
    }
    
    @Override
    public void onClick(PressableSprite sprite) {
        RGame.getContext().runOnUiThread(new AchievementsOpenTask(this));
    }
    
}
