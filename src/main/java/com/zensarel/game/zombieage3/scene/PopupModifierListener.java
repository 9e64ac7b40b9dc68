/*
 * Modifier listener that reports the end of a BasePopup's entry slide: when the watched modifier
 * finishes, it calls the popup's onEnterFinished. The start event is ignored.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PopupModifierListener implements IEntityModifier.IEntityModifierListener
{  
    final BasePopup owner;
    
    PopupModifierListener(BasePopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        owner.onEnterFinished();
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {

    }
}
