/*
 * Clears isKnockedBack on the owning Zombie once the attached entity modifier completes. The start
 * callback is left empty.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

  class ResetStunFlagListener implements IEntityModifier.IEntityModifierListener {
    final Zombie owner;

    ResetStunFlagListener(Zombie zombie) {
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
