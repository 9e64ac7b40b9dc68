/*
 * Pointer listener for ShopBikeScene that cannot be interacted with and accepts nothing, so its
 * only effect is a focus redirect. When it receives focus with orientation FocusNode.OFF, it hands
 * focus to the scene's listController.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class BoostPurchaseHandler implements Pointer.Listener
  {
    final ShopBikeScene scene;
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
          // Focus moves only when both conditions hold. A loss of focus or any other orientation
          // leaves focus where it is.
          if ((isFocus) && (orientation == FocusNode.OFF)) {
              this.controller.focusOn(this.scene.listController);
          }
          // accepts returns false in every case, including right after the redirect.
          return false;
      }

      @Override
      public void onCancel()
      {
      }
      
      BoostPurchaseHandler(ShopBikeScene shopbikescene, FocusManager bankController1) {
    scene=shopbikescene;
    controller=bankController1;
}

  }
