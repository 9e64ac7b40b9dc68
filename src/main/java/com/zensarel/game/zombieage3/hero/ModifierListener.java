/*
 * Returns the owning Backup to EntityFactory for reuse as soon as an entity modifier finishes; the
 * start callback does nothing, and the finished modifier and the modified item passed in are both
 * ignored.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.EntityFactory;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ModifierListener implements IEntityModifier.IEntityModifierListener
{
    final Backup owner;
    
    ModifierListener(Backup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        EntityFactory.getInstance().recycle(owner);
    }
}
