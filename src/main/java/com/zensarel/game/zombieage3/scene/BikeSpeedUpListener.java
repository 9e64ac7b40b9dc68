package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

/**
 * Click listener that speeds up the chosen bike's upgrade through the scene.
 */
class BikeSpeedUpListener implements PressableSprite.ClickListener {
    final ShopBikeScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      scene.speedUpUpgrade();
    }

  BikeSpeedUpListener(ShopBikeScene shopbikescene) {
 scene=shopbikescene;
  }
}
