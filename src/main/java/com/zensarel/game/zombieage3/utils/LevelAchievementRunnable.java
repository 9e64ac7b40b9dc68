/*
 * Submits a mission level as a score through the game activity's submitScore2 under a fixed id.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class LevelAchievementRunnable implements Runnable {
    private final int levelIndex;

    LevelAchievementRunnable(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    @Override
    public void run() {
        GSActivity activity = (GSActivity) RGame.getContext();
        // The level index is zero-based and is submitted one higher: index 0 submits 1, and index
        // 4 submits 5.
        activity.submitScore2("CgkIiK6u0aQTEAIQAg", (long) (levelIndex + 1));
    }
}
