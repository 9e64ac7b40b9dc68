/*
 * Entity-modifier listener that clears the owning Zombie's isKnockedBack flag when its modifier
 * finishes. The start of the modifier has no effect.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ResetAttackFlagListener implements IEntityModifier.IEntityModifierListener
{
    final Zombie owner;

    ResetAttackFlagListener(Zombie zombie)
    {
        this.owner = zombie;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity)
    {
        // skip
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity)
    {
        owner.isKnockedBack = false;
    }
}
