/*
 * Click handler for the survival dialog's okay button when more rounds remain. It charges the
 * continue cost from session cash and starts the next level with the rolled rewards, or opens
 * OutOfCashDialog with the missing amount.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;

class PayToContinueCallback implements PressableSprite.ClickListener {
   final SurvivalWarningDialog dialog;
   /**
    * Goal list filled in setStage; its goals become the pool passed to the next level.
    */
   private final GoalList roll;
   private final int cost;

   PayToContinueCallback(SurvivalWarningDialog dialog, GoalList roll, int cost) {
      this.dialog = dialog;
      this.roll = roll;
      this.cost = cost;
   }

   @Override
   public void onClick(PressableSprite sprite) {
      Array<Goal> rewardPool = this.roll.getGoals();
      if (cost > 0) {
         // Example: a cost of 50 with 30 cash gives a shortfall of 20, which OutOfCashDialog
         // shows; with 80 cash the shortfall is -30, so 50 is deducted and the level starts.
         int shortfall = cost - GameSession.getInstance().getCashValue();
         if (shortfall > 0) {
            SceneManager.findSceneByClass(OutOfCashDialog.class)
               .setCashAmount(shortfall)
               .setPremiumMode(false)
               .showSceneWithCallback(this.dialog, false, null);
         } else {
            GameSession.getInstance().addCoins(-cost);
            this.dialog.openResult(rewardPool, cost);
         }
      } else {
         // A cost of zero or less starts the level without checking or changing cash.
         this.dialog.openResult(rewardPool, cost);
      }
   }
}
