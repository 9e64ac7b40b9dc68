/*
 * An entity-modifier listener. When its modifier finishes, it asks PickupManager for a pickup with
 * kind argument 1 at the stored x, y, after a random delay of 0.1 to 0.2 seconds, and applies the
 * stored z-index. It differs from BurstEffectListener only in that kind argument.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.effects.PickupManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class SplashEffectListener implements IEntityModifier.IEntityModifierListener {
    
    final Zombie zombie;
    
    private final float x;
    private final float y;
    private final int zIndex;
    
    SplashEffectListener(Zombie zombie, float x, float y, int zIndex) {
        this.zombie = zombie;
        this.x = x;
        this.y = y;
        this.zIndex = zIndex;
    }
    
    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
        // The callbacks forward to the typed methods below.
        this.onStart((IModifier) modifier, (IEntity) item);
    }
    
    @Override
    public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        this.spawnEffect((IModifier) modifier, (IEntity) item);
    }
    
    public void onStart(IModifier<IEntity> modifier, IEntity entity) {
    }
    
    /**
     * setZIndex is called on the value that spawnCoinAt returns, so that call must return a
     * non-null entity. A new delay is drawn on each finish.
     */
    public void spawnEffect(IModifier<IEntity> modifier, IEntity entity) {
        float delay = MathUtils.random(0.1F, 0.2F);
        PickupManager.getInstance().spawnCoinAt(1, this.x, this.y, delay).setZIndex(this.zIndex);
    }
}
