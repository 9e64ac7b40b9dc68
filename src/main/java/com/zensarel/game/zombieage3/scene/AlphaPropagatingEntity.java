/*
 * Entity used as BasePopup's fading container: setAlpha stores the value on itself and then passes
 * it to each direct child, so one alpha animation fades all its children together.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

class AlphaPropagatingEntity extends Entity
{
    final BasePopup owner;
    
    AlphaPropagatingEntity(BasePopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void setAlpha(float pAlpha)
    {
        super.setAlpha(pAlpha);
        IEntity child;
        for (int j = 0, count = getChildCount(); j < count; j++)
        {
            child = getChildByIndex(j);
            child.setAlpha(pAlpha);
        }

    }
}
