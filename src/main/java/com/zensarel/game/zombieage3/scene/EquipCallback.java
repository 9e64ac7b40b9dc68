/*
 * Handles the equip button. With a bike shown, it disables the pressed button at once, marks the
 * bike pending, makes it the session's chosen bike and re-derives card and button states. With no
 * bike shown it does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class EquipCallback implements PressableSprite.ClickListener
{
    final ShopBikeScene scene;

    EquipCallback(ShopBikeScene scene)
    {
        this.scene = scene;
    }

    @Override
    public void onClick(PressableSprite button)
    {
        if (scene.selectedBike != null)
        {
            button.setEnabled(false);
            scene.selectedBike.refreshPending();
            GameSession.getInstance().getBikeManager().select(scene.selectedBike);
            scene.refreshButtons();
        }
    }

}
