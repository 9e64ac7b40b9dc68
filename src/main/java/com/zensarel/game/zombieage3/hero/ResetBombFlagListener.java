/*
 * Clears the owning Zombie's isKnockedBack flag when the attached entity modifier finishes.
 * Nothing happens when the modifier starts.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

  class ResetBombFlagListener implements IEntityModifier.IEntityModifierListener {
    final Zombie owner;

    ResetBombFlagListener(Zombie zombie) {
        this.owner = zombie;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity) {
        // skip
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        owner.isKnockedBack = false;
    }
}
