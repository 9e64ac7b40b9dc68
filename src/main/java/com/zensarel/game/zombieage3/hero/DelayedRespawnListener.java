/*
 * The finishing callback for the delay that FrameEventListener registers when its animation ends.
 * Once the DelayModifier completes, the owner's zombie is returned to ZombiePool. The start
 * callback is empty.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DelayedRespawnListener implements IEntityModifier.IEntityModifierListener {
    
    final FrameEventListener owner;
    
    DelayedRespawnListener(FrameEventListener owner) {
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
     * The zombie is taken from the owning FrameEventListener, so this frees the zombie whose
     * animation scheduled the delay.
     */
    public void onEnd(IModifier<IEntity> modifier, IEntity entity) {
        ZombiePool.getInstance().freeZombie(this.owner.zombie);
    }
}
