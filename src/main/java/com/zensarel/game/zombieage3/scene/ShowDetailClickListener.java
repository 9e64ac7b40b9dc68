/*
 * Click listener that calls ShopWeaponScene's unlockOrBuyGun on each press, the same action
 * IntegerCallback triggers.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class ShowDetailClickListener implements PressableSprite.ClickListener {
    final ShopWeaponScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      scene.unlockOrBuyGun();
    }

  ShowDetailClickListener(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
  }
}
