/*
 * Spawns a smoke puff from ExplosionPool2 when the entity modifier it listens to starts. The puff
 * sits at the position of the object reached through owner.owner, offset 12 scaled units in y and
 * five z-layers above it, and matches its horizontal flip. The finish callback only forwards to
 * onEffectEnd, which does nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BossEffectListener implements IEntityModifier.IEntityModifierListener {

    final DashHitListener owner;
    
    BossEffectListener(DashHitListener listener) {
        owner = listener;
    }
    
    public void onEffectEnd(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    public void showEffect(IModifier<IEntity> pModifier, IEntity pItem) {
        final ExplosionPool2 effects = ExplosionPool2.getInstance();
        effects.spawnSmokePuff(owner.owner.mX, owner.owner.mY + 12 * RGame.SCALE_FACTOR, owner.owner.mZIndex + 5, owner.owner.isFlippedHorizontal());
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        showEffect(pModifier, pItem);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        onEffectEnd(pModifier, pItem);
    }

}
