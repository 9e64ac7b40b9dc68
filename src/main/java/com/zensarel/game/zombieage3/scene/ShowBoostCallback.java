/*
 * Controller callback for ShopWeaponScene that acts only while the weapon carousel's swipe is
 * locked. It then focuses the first enabled button in the order equip, upgrade, speed-up, buy, and
 * falls back to the back button when none of them is enabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;

import org.andengine.util.call.Callback;

class ShowBoostCallback implements Callback<Boolean> {
    final ShopWeaponScene scene;

    public void onShowBoost(Boolean failed) {
      if (scene.weaponCarousel.isSwipeLocked())  {
    	  // The controller is looked up by this scene's id in the shared ControllerMapManager.
    	  ControllerMapManager.getInstance().getController(scene.getSceneId()).focusOnData(
    	    scene.equipButton.isEnabled() ? scene.equipButton :
    	      scene.upgradeButton.isEnabled() ? scene.upgradeButton :
    	        scene.speedupButton.isEnabled() ? scene.speedupButton :
    	    scene.buyButton.isEnabled() ? scene.buyButton : 
    		scene.backButton);
      }
    }

    @Override
    public void onCallback(Boolean pCallbackValue) {
      onShowBoost(pCallbackValue);

    }

    ShowBoostCallback(ShopWeaponScene shopweaponscene) {
    scene=shopweaponscene;
    }
}
