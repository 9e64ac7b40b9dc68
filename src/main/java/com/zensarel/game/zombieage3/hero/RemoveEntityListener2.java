/*
 * Once a GameEntity animation ends, frees the tracked effect to ExplosionPool2 and removes that
 * same effect from the owning Backup's attachments.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class RemoveEntityListener2 implements GameEntity.AnimationListener
{
    final Backup owner;
    /**
     * Held separately because onEnd frees and detaches this entity rather than the pEntity
     * argument.
     */
    private final GameEntity entity;
    
    RemoveEntityListener2(Backup owner, GameEntity entity)
    {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onStart(GameEntity pEntity)
    {
    }

    @Override
    public void onFrame(GameEntity pEntity, int frame)
    {
    }

    @Override
    public void onEnd(GameEntity pEntity)
    {
        ExplosionPool2.getInstance().freeAnimation(entity);
        owner.attachments.removeValue(entity, false);
    }

    @Override
    public void onRepeat(GameEntity pEntity, int loopCount)
    {
    }
}
