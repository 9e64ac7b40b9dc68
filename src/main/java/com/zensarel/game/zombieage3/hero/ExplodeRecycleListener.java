/*
 * Completes the delayed recycle that BossDeathAnimListener schedules for boss types other than 11
 * to 14. When the 2-second DelayModifier ends, the zombie stored as the parent listener's owner is
 * freed.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Returns the zombie to the pool once the delay has finished.
 */
class ExplodeRecycleListener implements IEntityModifier.IEntityModifierListener
{
    /**
     * Holding the parent instead of the zombie means this object reuses the same owner reference
     * as the death listener.
     */
    final BossDeathAnimListener parent;

    ExplodeRecycleListener(BossDeathAnimListener deathAnimListener)
    {
        parent = deathAnimListener;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity)
    {
        // skip
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity entity)
    {
        ZombiePool.getInstance().freeZombie(parent.owner);
    }
}
