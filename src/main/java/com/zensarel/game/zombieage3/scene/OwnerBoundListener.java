/*
 * Click listener tied to a BankScene whose onClick does nothing, so clicks delivered to it have no
 * effect.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class OwnerBoundListener implements PressableSprite.ClickListener
{
    final BankScene owner;
    
    OwnerBoundListener(BankScene owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(PressableSprite sprite)
    {
    }
}
