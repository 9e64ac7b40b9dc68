/*
 * Click listener holding a ShopWeaponScene reference. Pressing the sprite it is attached to has no
 * effect.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class EmptyClickListener2 implements PressableSprite.ClickListener {
    final ShopWeaponScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
    }

  EmptyClickListener2(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
  }
}
