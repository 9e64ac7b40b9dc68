/*
 * Hands its target animation back to ExplosionPool2 when the entity modifier it listens to
 * finishes; the start callback does nothing. onModifierStarted and onModifierFinished forward to
 * onModifierBegin and onModifierEnd, which hold the behaviour.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.AnimatedSprite2;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RecycleOnFinishListener implements IEntityModifier.IEntityModifierListener {

    /**
     * Stored but never read by the callbacks.
     */
    final ZombiePool owner;
    private final AnimatedSprite2 target;

    RecycleOnFinishListener(ZombiePool owner, AnimatedSprite2 target) {
        this.owner = owner;
        this.target = target;
    }

    public void onModifierBegin(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    /**
     * Frees the target given at construction, not pItem, so the sprite is released whatever entity
     * the modifier ran on.
     */
    public void onModifierEnd(IModifier<IEntity> pModifier, IEntity pItem) {
        ExplosionPool2.getInstance().freeRegionAnimation(target);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        onModifierEnd(pModifier, pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        onModifierBegin(pModifier, pItem);
    }

}
