/*
 * Ends a dash once its animation finishes: the owning Backup leaves the dashing state and stops
 * its action. It also uses up one ammo2 and sets fireTimer back to zero, all in that order, inside
 * the single onEnd callback, while the other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class EndTurnListener implements AnimationListener
{
    final Backup owner;
    
    EndTurnListener(Backup owner)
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
        owner.dashing = false;
        owner.onStopAction();
        owner.ammo2--;
        owner.fireTimer = 0;
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
