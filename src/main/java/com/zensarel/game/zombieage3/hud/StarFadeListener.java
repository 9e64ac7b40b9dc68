/*
 * Listens to the star flash's shrink animation. When it finishes, the listener hands the pending
 * star count to the owning StarIndicator.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class StarFadeListener implements IEntityModifier.IEntityModifierListener
{
    final StarIndicator owner;

    StarFadeListener(StarIndicator owner)
    {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
        onStart(pModifier, pItem);
    }

    /**
     * Empty hook reached from onModifierStarted.
     */
    public void onStart(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        onFinish(pModifier, pItem);
    }

    public void onFinish(IModifier<IEntity> pModifier, IEntity pItem)
    {
        // once the flash is done, the pending star becomes part of the base row
        if (owner.pendingCount > owner.baseCount)
        {
            // setBaseCount also hides the flash sprite, so the flash disappears as the new base
            // star starts drawing.
            owner.setBaseCount(owner.pendingCount);
        }
    }
}
