/*
 * Listener for an entity modifier on a Zombie. When the modifier finishes it clears isKnockedBack,
 * and it ignores the start event.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

  class ResetSkillFlagListener implements IEntityModifier.IEntityModifierListener {
    final Zombie owner;

    ResetSkillFlagListener(Zombie zombie) {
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
