/*
 * Callback for a Long time value. When the value is positive and the session is ready, it saves
 * the game and calls FetchGate.checkAndFetch, the same steps AutoSaveTimer takes for a positive
 * server time.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.FetchGate;

import org.andengine.util.call.Callback;

class TimeCallback implements Callback
{

    final MainActivity activity;

    TimeCallback(MainActivity build)
    {
        activity = build;
    }

    public void refreshOnTick(Long milliSecond)
    {
        // Zero or negative values do nothing.
        if (milliSecond > 0)
        {
            GameSession game = GameSession.getInstance();
            if (game != null && GameSession.isReady())
            {
                game.save();
                
                FetchGate.checkAndFetch();
            }
        }
    }

    @Override
    public void onCallback(Object obj)
    {
        refreshOnTick((Long) obj);
    }
}
