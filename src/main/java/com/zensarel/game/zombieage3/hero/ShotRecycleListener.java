/*
 * Completes the delayed recycle set up by ShotFeedbackAnimListener.onEnd. When the DelayModifier
 * finishes, the zombie held in the parent listener's owner field is handed back to ZombiePool.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ShotRecycleListener implements IEntityModifier.IEntityModifierListener
{
    /**
     * The zombie is reached through the parent, so this object needs no Zombie reference of its
     * own.
     */
    final ShotFeedbackAnimListener parent;

    ShotRecycleListener(ShotFeedbackAnimListener feedbackAnimListener)
    {
        this.parent = feedbackAnimListener;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity)
    {
        // skip
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity)
    {
        ZombiePool.getInstance().freeZombie(parent.owner);
    }
}
