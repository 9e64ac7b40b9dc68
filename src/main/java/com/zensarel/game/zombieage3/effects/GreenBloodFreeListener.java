package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Ends a green blood effect when its fade finishes, returning it through the owner.
 */
class GreenBloodFreeListener implements IEntityModifier.IEntityModifierListener {
    private final BaseSprite ge;
    final EffectPool owner;

    GreenBloodFreeListener(EffectPool owner, BaseSprite ge) {
        this.owner = owner;
        this.ge = ge;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> mod, IEntity sp) {
        // Frees the sprite captured at spawn, not the sp argument.
        owner.freeEffect(ge);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> mod, IEntity sp) {
    }
}
