/*
 * The finishing callback for the two-second delay that DeathListener registers. When that
 * DelayModifier completes, the owning DeathListener's zombie goes back to ZombiePool. The start
 * callback does nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DeathRespawnListener implements IEntityModifier.IEntityModifierListener {
    
    final DeathListener owner;
    
    DeathRespawnListener(DeathListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        this.onStart((IModifier) modifier, (IEntity) item);
    }
    
    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        this.onEnd((IModifier) modifier, (IEntity) item);
    }
    
    public void onStart(IModifier<IEntity> modifier, IEntity entity) {
    }
    
    /**
     * The owner is the DeathListener, so this frees the same zombie whose death animation
     * scheduled the delay.
     */
    public void onEnd(IModifier<IEntity> modifier, IEntity entity) {
        ZombiePool.getInstance().freeZombie(this.owner.zombie);
    }
}
