/*
 * After an animation ends, notifies ZombiePool and restarts the owning zombie with playAction(3,
 * 0, 3, -1), the same step NestedResetListener takes but with the zombie held directly.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ResetAnimationListener implements AnimationListener
{
    final Zombie owner;
    
    ResetAnimationListener(Zombie owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player)
    {
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame)
    {
    }

    @Override
    public void onEnd(AnimationPlayer player)
    {
        // The pool is notified before playAction, the same order NestedResetListener uses.
        ZombiePool.getInstance().notifyListener();
        owner.playAction(3, 0, 3, -1);
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
