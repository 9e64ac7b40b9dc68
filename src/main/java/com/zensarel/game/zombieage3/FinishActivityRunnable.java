/*
 * Runnable that calls finish() on the activity from RGame.getContext(); ExitRequestCallback posts
 * it with runOnUiThread.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.activity.RGame;

class FinishActivityRunnable implements Runnable
{

    final ExitRequestCallback owner;
    
    FinishActivityRunnable(ExitRequestCallback exitrequestcallback)
    {
        owner = exitrequestcallback;
    }

    @Override
    public void run()
    {
        RGame.getContext().finish();
    }
}
