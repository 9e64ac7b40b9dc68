/*
 * When a controller event arrives while the bike list is swipe-locked, focus jumps to the first
 * usable action: the equip button if enabled, else the buy button, else the currently selected
 * tab. An unlocked list leaves focus where it is, and the Boolean payload is never read.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.entity.IEntity;
import org.andengine.util.call.Callback;

class ReleaseCallback implements Callback
{
    final ShopBikeScene scene;

    ReleaseCallback(ShopBikeScene scene)
    {
        this.scene = scene;
    }

    public void onListReleased(Boolean data)
    {
        if (scene.bikeList.isSwipeLocked())
        {

            final FocusManager focusManager = ControllerMapManager.getInstance()
                    .getController(scene.getSceneId());

            final IEntity entity = scene.btnEquip.isEnabled() ? scene.btnEquip
                    : scene.btnBuy.isEnabled() ? scene.btnBuy
                            : scene.getSelectedTab();

            focusManager.focusOnData(entity);
        }
    }

    @Override
    public void onCallback(Object data)
    {
        onListReleased((Boolean) data);
    }
}
