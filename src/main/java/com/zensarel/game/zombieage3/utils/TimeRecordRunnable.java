/*
 * Submits a survival time through submitScore2 under its fixed id. SttInfo.onStartCountdown builds
 * the value from PlayerStats seconds times 1000 and posts it to the UI thread.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class TimeRecordRunnable implements Runnable {
    private final long timeRecord;

    TimeRecordRunnable(long timeRecord) {
        this.timeRecord = timeRecord;
    }

    @Override
    public void run() {
        GSActivity activity = (GSActivity) RGame.getContext();
        activity.submitScore2("CgkIiK6u0aQTEAIQAw", timeRecord);
    }
}
