/*
 * Runnable posted by SignInButton that casts the game context to GSActivity and calls
 * ensureSignedIn; the cast throws ClassCastException if the context is another type.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class SignInRunnable2 implements Runnable
{
    final SignInButton button;

    SignInRunnable2(SignInButton signInButton)
    {
        button = signInButton;
    }

    @Override
    public void run()
    {
        ((GSActivity) RGame.getContext()).ensureSignedIn();
    }

}
