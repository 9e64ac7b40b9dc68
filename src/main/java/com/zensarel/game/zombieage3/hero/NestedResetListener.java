/*
 * Second link of the chain started by IdleAttackListener: when the "attack" animation ends it
 * notifies ZombiePool and puts the zombie reached through the parent listener back into action
 * with playAction(3, 0, 3, -1).
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class NestedResetListener implements AnimationListener
{
    /**
     * The zombie is reached through parent.owner, so no Zombie is stored here.
     */
    final IdleAttackListener parent;
    
    NestedResetListener(IdleAttackListener idleAttackListener)
    {
        this.parent = idleAttackListener;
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
        ZombiePool.getInstance().notifyListener();
        parent.owner.playAction(3, 0, 3, -1);
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
