/*
 * When a controller event arrives while the shop's bike list is swipe-locked, focus moves to the
 * scene's back button. With the list unlocked nothing happens. The Boolean payload is cast but
 * never read.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class CancelCallback implements Callback
{
    final ShopBikeScene scene;

    CancelCallback(ShopBikeScene scene)
    {
        this.scene = scene;
    }

    public void onListCancelled(Boolean data)
    {
        if (scene.bikeList.isSwipeLocked())
        {
            final FocusManager focusManager = ControllerMapManager.getInstance()
                    .getController(scene.getSceneId());
            focusManager.focusOnData(scene.backButton);
        }
    }

    @Override
    public void onCallback(Object data)
    {
        onListCancelled((Boolean) data);
    }
}
