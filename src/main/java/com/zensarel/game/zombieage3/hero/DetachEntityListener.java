/*
 * Returns a finished effect animation to ExplosionPool2 and drops it from the owning Backup's
 * attachments once its GameEntity animation ends.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class DetachEntityListener implements GameEntity.AnimationListener
{
    final Backup owner;
    /**
     * This is the effect that gets freed and detached; onEnd acts on this stored entity, not on
     * the pEntity it is handed.
     */
    private final GameEntity entity;
    
    DetachEntityListener(Backup owner, GameEntity entity)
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
