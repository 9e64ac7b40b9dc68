/*
 * Pointer listener for ShopWeaponScene that cannot be interacted with and accepts nothing, so its
 * only effect is a focus redirect. When it receives focus with orientation FocusNode.OFF, it hands
 * focus to the scene's carouselController.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class CashPurchaseHandler implements Pointer.Listener
  {
    final ShopWeaponScene scene;
      private final FocusManager controller;

      @Override
      public void onResult(Boolean result, int data) {
      }

    @Override
    public boolean canInteract() {
        return false;
    }

    @Override
      public boolean accepts(boolean isFocus, int orientation)
      {
          if ((isFocus) && (orientation == FocusNode.OFF)) {
              this.controller.focusOn(this.scene.carouselController);
          }
          // accepts returns false in every case, including right after the redirect.
          return false;
      }

      @Override
      public void onCancel()
      {
      }
      
      CashPurchaseHandler(ShopWeaponScene shopweaponscene, FocusManager bankController1) {
    scene=shopweaponscene;
    controller=bankController1;
}

  }
