package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Returns the target animation to ExplosionPool2 once the modifier it listens to finishes.
 */
class RecycleOnFinishListener implements IEntityModifier.IEntityModifierListener {

    final ZombiePool owner;
    private final AnimatedSprite2 target;

    RecycleOnFinishListener(ZombiePool owner, AnimatedSprite2 target) {
        this.owner = owner;
        this.target = target;
    }

    public void onModifierBegin(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    public void onModifierEnd(IModifier<IEntity> pModifier, IEntity pItem) {
        // Frees the sprite given at construction, whatever pItem is.
        ExplosionPool2.getInstance().freeAnimation(target);
    }

    @Override
    public void onModifierFinished(IModifier pModifier, Object pItem) {
        // pItem must be an IEntity, or this cast throws.
        onModifierEnd(pModifier, (IEntity) pItem);
    }

    @Override
    public void onModifierStarted(IModifier pModifier, Object pItem) {
        onModifierBegin(pModifier, (IEntity) pItem);
    }

}
