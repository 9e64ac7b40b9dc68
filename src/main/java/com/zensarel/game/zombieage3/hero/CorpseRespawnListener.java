/*
 * The finishing callback for the delay that CorpseListener registers. When that DelayModifier
 * completes, the zombie held by the owning CorpseListener goes back to ZombiePool. The start
 * callback does nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CorpseRespawnListener implements IEntityModifier.IEntityModifierListener {
    
    final CorpseListener owner;
    
    CorpseRespawnListener(CorpseListener owner) {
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
     * The zombie is read through the owner, so this frees exactly the zombie whose corpse
     * animation scheduled the delay.
     */
    public void onEnd(IModifier<IEntity> modifier, IEntity entity) {
        ZombiePool.getInstance().freeZombie(this.owner.zombie);
    }
}
