/*
 * Runs when the scene pushed by ResultListener finishes; while the session can still play, it
 * either pushes scene 16 over scene 34 or shows a full-screen ad.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;

class ContinueCallback implements Callback<Void>
{

    final ResultListener owner;

    ContinueCallback(ResultListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCallback(Void pInput)
    {
        // When canPlay() is false, neither branch runs and the callback does nothing.
        if (GameSession.getInstance().canPlay())
        {
            // Scene 16 is pushed only on the first play (play time exactly 1) and not on a
            // television display; every other case gets the full-screen ad.
            if (GameSession.getInstance().getDataManager().getSurvivorData().getPlayTime() == 1 && !DisplayMode.isTelevision())
            {
                SceneManager.getScene2(34).pushScene(SceneManager.getScene2(7 * 2 + 2),
                        false, true, null);
            }
            else
            {
                AdManager.showFullScreen(true);
            }
        }
    }

}
