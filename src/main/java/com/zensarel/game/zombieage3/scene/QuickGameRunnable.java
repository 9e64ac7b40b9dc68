/*
 * Runnable posted by QuickGameButton that calls startQuickMatch on the game context cast to
 * GSActivity; the cast throws if the context is of another type.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class QuickGameRunnable implements Runnable
{
    final QuickGameButton button;

    QuickGameRunnable(QuickGameButton quickGameButton)
    {
        button = quickGameButton;
    }

    @Override
    public void run()
    {
        ((GSActivity) RGame.getContext()).startQuickMatch();
    }

}
