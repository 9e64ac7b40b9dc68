/*
 * Engine timer callback that resets its TimerHandler on every firing, so the timer keeps
 * repeating, and then calls UpdateManager.getInstance().update() once per tick.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.core.UpdateManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class FlushTimer implements ITimerCallback
{

    final MainActivity activity;

    FlushTimer(MainActivity build)
    {
        activity = build;
    }

    @Override
    public void onTimePassed(TimerHandler handler)
    {
        handler.reset();
        UpdateManager.getInstance().update();
    }
}
