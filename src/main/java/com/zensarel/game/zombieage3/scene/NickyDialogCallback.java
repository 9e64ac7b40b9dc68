/*
 * Runs when the tutorial text started by NickyDialogListener finishes; it hides the tutorial
 * helper only when the session has unlocked A, and otherwise leaves it showing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class NickyDialogCallback implements TutorialHelper.TutorialCallback
{

    final NickyDialogListener owner;

    NickyDialogCallback(NickyDialogListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished()
    {
        if (GameSession.getInstance().hasUnlockedA())
        {
            TutorialHelper.getInstance().hide(true);
        }
    }
}
