/*
 * Controller primary-key handler for RewardDialog. It presses the reward panel's previous-page
 * button by running its click listener as a tap would, but only when the button exists, is enabled
 * and has a listener.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class RewardPrimaryCallback implements Callback<Boolean> {
   final RewardDialog dialog;

   RewardPrimaryCallback(RewardDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * The Boolean argument is not used.
    */
   public void onPrimary(Boolean flag) {
      ToggleSprite sprite = this.dialog.rewardPanel.getPrevButton();
      if (sprite != null && sprite.isEnabled() && sprite.getListener() != null) {
         sprite.getListener().onClick(sprite);
      }
   }

   @Override
   public void onCallback(Boolean flag) {
      this.onPrimary(flag);
   }
}
