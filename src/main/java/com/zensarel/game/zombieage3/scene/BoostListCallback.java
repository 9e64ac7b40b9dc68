/*
 * ShopBoostsScene registers this controller callback for the select event. It moves focus back to
 * the boost list pointer unless the list's swipe is locked, and the Boolean it receives does not
 * affect what it does.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class BoostListCallback implements Callback<Boolean>
{    
    final ShopBoostsScene scene;
    private final FocusManager controller;
    
    public void onBoostListUpdated(Boolean failed) {
          if (!scene.boostList.isSwipeLocked())
            controller.focusOn(scene.boostGroup);
     
    }
    
    BoostListCallback(ShopBoostsScene shopboostsscene, FocusManager shopController) {
        scene = shopboostsscene;
        controller = shopController;
    }

    @Override
    public void onCallback(Boolean pCallbackValue)
    {
        onBoostListUpdated(pCallbackValue);
    }
}
