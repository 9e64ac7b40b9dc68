/*
 * Click listener that asks ShopWeaponScene to speed up the current upgrade through speedUpUpgrade
 * whenever its sprite is pressed.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class ShowDetailClickListener2 implements PressableSprite.ClickListener {
    final ShopWeaponScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      scene.speedUpUpgrade();
    }

  ShowDetailClickListener2(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;

  }
}
