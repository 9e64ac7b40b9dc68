/*
 * Returns a pooled effect sprite to ExplosivePool when an entity modifier attached to it finishes.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ModifierEndListener implements IEntityModifier.IEntityModifierListener {
    final BossBigDaddy owner;

    ModifierEndListener(BossBigDaddy owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier modifier, IEntity entity) {
    }

    @Override
    public void onModifierFinished(IModifier modifier, IEntity entity) {
        // The cast requires the modified entity to be an EffectSprite; any other entity throws
        // ClassCastException here.
        ExplosivePool.getInstance().releaseEffect((EffectSprite) entity);
    }
}
