/*
 * Click listener that starts ShopBikeScene's bike purchase through purchaseBike on every press of
 * its sprite.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class RefreshClickListener2 implements PressableSprite.ClickListener {
    final ShopBikeScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      scene.purchaseBike();
    }

  RefreshClickListener2(ShopBikeScene shopbikescene) {
 scene=shopbikescene;
  }
}
