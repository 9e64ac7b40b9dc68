package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class ShowBoostInfoListener implements PressableSprite.ClickListener {
    final ShopWeaponScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      // The upgrade popup opens only for a shown gun with no upgrade timer running; every other
      // press does nothing.
      if (scene.currentGun != null && !scene.currentGun.getBonusItem().isStarted()) {
    	  SceneManager.<WeaponUpgradePopup>findSceneByClass(WeaponUpgradePopup.class).
          setWeapon(scene.currentGun).showSceneAnimated(scene, false);
      }
    }

  ShowBoostInfoListener(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
  }
}
