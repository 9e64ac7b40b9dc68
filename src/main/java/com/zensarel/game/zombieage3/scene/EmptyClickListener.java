/*
 * Click listener for ShopBikeScene whose onClick does nothing. It only keeps a reference to the
 * scene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class EmptyClickListener implements PressableSprite.ClickListener {
    final ShopBikeScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
    }

  EmptyClickListener(ShopBikeScene scene1) {
 scene=scene1;
  }
}
