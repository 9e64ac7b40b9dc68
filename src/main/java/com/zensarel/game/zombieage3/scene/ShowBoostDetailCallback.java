/*
 * Controller callback for ShopWeaponScene. While the weapon carousel's swipe is locked, it focuses
 * the back button through the controller registered for this scene's id; otherwise it does
 * nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;

import org.andengine.util.call.Callback;

class ShowBoostDetailCallback implements Callback<Boolean> {
    final ShopWeaponScene scene;

    public void onShowBoostDetail(Boolean failed) {
      if (scene.weaponCarousel.isSwipeLocked())
    	  ControllerMapManager.getInstance().getController(scene.getSceneId()).focusOnData(scene.backButton);
    }

    @Override
    public void onCallback(Boolean pCallbackValue) {
      onShowBoostDetail(pCallbackValue);
    }

    ShowBoostDetailCallback(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
    }
}
