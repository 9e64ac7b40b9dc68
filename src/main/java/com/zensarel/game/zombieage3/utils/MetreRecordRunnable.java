/*
 * Submits the stored best bike distance through submitScore2 under its own fixed id.
 * SttInfo.onRideBikeMetre queues this on the UI thread only when a new record is reported.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class MetreRecordRunnable implements Runnable {
    private final long metreRecord;

    MetreRecordRunnable(long metreRecord) {
        this.metreRecord = metreRecord;
    }

    @Override
    public void run() {
        GSActivity activity = (GSActivity) RGame.getContext();
        activity.submitScore2("CgkIiK6u0aQTEAIQVg", metreRecord);
    }
}
