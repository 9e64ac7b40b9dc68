/*
 * Message sink for a bike purchase in ShopBikeScene. Plain messages pass straight to the IAP
 * helper's callback. A message with purchase data is forwarded too. Then the scene's selected bike
 * is reported to tracking, gets its timer level applied and its timer reset, and becomes the
 * selected bike. Finally the buttons and list are rebuilt.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

class PurchaseResultCallback implements MessageSink {
    final ShopBikeScene scene;

    @Override
    public void onMessage(String sMsg) {
      IapPurchaseHelper.getCallback().onMessage(sMsg);
    }

    @Override
    public void onMessageWithData(String sMsg, PurchaseInfoLog purchaseinfolog) {
      // hasMultiplier is read before the helper callback runs. Only a false value leads to the
      // bank purchase dialog at the end.
      boolean firstPurchase = GameSession.getInstance().getDataManager().getPurchaseStats().hasMultiplier();
      IapPurchaseHelper.getCallback().onMessageWithData(sMsg, purchaseinfolog);
      EventTracking.onBikeSold(scene.selectedBike);
      scene.selectedBike.applyTimerLevel();
      scene.selectedBike.resetTimer();
      GameSession.getInstance().getBikeManager().select(scene.selectedBike);
      scene.refreshButtons();
      // The list is reloaded after the bike manager's selection changes, so the cards reflect the
      // new selection.
      scene.reloadList(false);
      if (!firstPurchase) {
        // Open the bank purchase dialog over the current scene unless that scene is 10
        BaseScene currentScene = SceneManager.getCurrentScene2();
        // A null current scene also skips the dialog.
        if (currentScene != null && currentScene.getSceneId() != 10) {
          SceneManager.findSceneByClass(BankPurchaseDialog.class).showScene(currentScene);
        }
      }
    }

  PurchaseResultCallback(ShopBikeScene shopbikescene) {
 scene=shopbikescene;
  }
}
