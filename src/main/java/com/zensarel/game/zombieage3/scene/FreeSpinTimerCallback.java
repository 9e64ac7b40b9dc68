/*
 * Rearms its TimerHandler on each tick, then asks LuckySlotScene to refresh its free-spin timer,
 * so the refresh repeats at the handler's interval while the handler stays registered.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class FreeSpinTimerCallback implements ITimerCallback {
    final LuckySlotScene owner;

    FreeSpinTimerCallback(LuckySlotScene scene) {
        owner = scene;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        pTimerHandler.reset();
        owner.refreshFreeSpinTimer();
    }
}
