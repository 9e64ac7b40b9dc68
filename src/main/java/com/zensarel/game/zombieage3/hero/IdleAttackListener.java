/*
 * Chains a zombie's idle animation into its attack: when the current animation ends the zombie is
 * stopped and "attack" is played, with a NestedResetListener taking over when that one ends.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class IdleAttackListener implements AnimationListener
{
    final Zombie owner;
    
    IdleAttackListener(Zombie owner)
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
        // Both velocity pairs are zeroed so the zombie stands still for the whole attack
        // animation.
        owner.setVelocity(0, 0);
        owner.velocityX2 = 0;
        owner.velocityY2 = 0;

        owner.bodyAnim2.play("attack", 0, new NestedResetListener(this));
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
