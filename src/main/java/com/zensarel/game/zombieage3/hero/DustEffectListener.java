/*
 * When its animation ends, spawns a small blood effect beside the owning Backup, on a side chosen
 * by facingLeft.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class DustEffectListener implements AnimationListener
{
    final Backup owner;
    
    DustEffectListener(Backup owner)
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
        // Facing left puts the effect 60 scaled units right of the owner, otherwise 60 to the
        // left, at the owner's own y; with SCALE_FACTOR 1.5 and getX() 200 that gives 290 or 110.
        if (owner.facingLeft)
        {
            EffectPool.getInstance().spawnSmallBlood(owner.getX() + 60 * RGame.SCALE_FACTOR, owner.getY(), 1f, 4f);
        }
        else
        {
            EffectPool.getInstance().spawnSmallBlood(owner.getX() - 60 * RGame.SCALE_FACTOR, owner.getY(), 1f, 4f);
        }
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
