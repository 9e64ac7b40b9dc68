/*
 * Repeating engine timer that saves the game session. Each firing first re-arms its handler. When
 * a session exists and the server time is zero or less, it requests the server time for the
 * account. When the time is positive, it saves and then calls FetchGate.checkAndFetch. Both
 * actions happen only while GameSession.isReady().
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.FetchGate;
import com.zensarel.game.zombieage3.utils.GetTimeFromServerTask;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class AutoSaveTimer implements ITimerCallback
{

    final MainActivity activity;

    AutoSaveTimer(MainActivity build)
    {
        activity = build;
    }

    @Override
    public void onTimePassed(TimerHandler handler)
    {
        handler.reset();
        GameSession game = GameSession.getInstance();
        if (game != null)
        {
            long current = game.getCurrentServerTime();
            if (current <= 0)
            {
                if (GameSession.isReady())
                {
                    // The null second argument gives the request no result callback, so this tick
                    // does not save; saving waits for a tick that sees a positive server time.
                    GetTimeFromServerTask.fetch(GameSession.getInstance().getUserInfoData().getAccountId(), null);
                }
            }
            else if (GameSession.isReady())
            {
                game.save();
                
                FetchGate.checkAndFetch();
            }
        }
    }
}
