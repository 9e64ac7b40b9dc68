/*
 * Click handler for the survival dialog's bank button; it opens the shared OutOfCashDialog in
 * non-premium mode over that dialog and passes its stored index through setData.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class FreeContinueCallback implements PressableSprite.ClickListener {
   final SurvivalWarningDialog dialog;
   private final int index;

   FreeContinueCallback(SurvivalWarningDialog dialog, int index) {
      this.dialog = dialog;
      // SurvivalWarningDialog.setStage supplies the value it got from
      // RewardCalculator.fillBoxReward as this index.
      this.index = index;
   }

   @Override
   public void onClick(PressableSprite sprite) {
      SceneManager.findSceneByClass(OutOfCashDialog.class)
         .setData(this.index, true)
         .setPremiumMode(false)
         .showSceneWithCallback(this.dialog, false, null);
   }
}
