/*
 * Keeps the popup's price current: each time the timer fires, it rearms the handler so it fires
 * again, then recomputes the price.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ResetCooldownTimerCallback implements ITimerCallback
{
    final ResetCooldownPopup owner;

    ResetCooldownTimerCallback(ResetCooldownPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler)
    {
        pTimerHandler.reset();
        owner.refreshReward();
    }
}
