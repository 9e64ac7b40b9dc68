/*
 * Receives the result of a purchase started by BuyClickListener. Each message is first forwarded
 * to the shared IapPurchaseHelper callback, and then the bought pack is handed to the view's
 * callback if one is set. For data messages it may also open BankPurchaseDialog over the current
 * scene.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.scene.BankPurchaseDialog;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

class BuyCallback implements MessageSink {
    final BuyClickListener outer;
    private final ComboPack bundle;

    BuyCallback(BuyClickListener outer, ComboPack bundle) {
        this.outer = outer;
        this.bundle = bundle;
    }

    @Override
    public void onMessage(String msg) {
        IapPurchaseHelper.getCallback().onMessage(msg);

        if (outer.panel.callback != null) {
            outer.panel.callback.onCallback(bundle);
        }
    }

    @Override
    public void onMessageWithData(String msg, PurchaseInfoLog log) {
        // Read before the helper handles the message, so the check below uses the reward data as
        // it was before that handling.
        boolean isPurchased = GameSession.getInstance().getDataManager().getRewardData().hasMultiplier();
        IapPurchaseHelper.getCallback().onMessageWithData(msg, log);

        if (outer.panel.callback != null) {
            outer.panel.callback.onCallback(bundle);
        }

        if (!isPurchased) {
            BaseScene currScene = SceneManager.getCurrentScene2();

            // The dialog is skipped when there is no current scene or when its scene id is 10.
            if (currScene != null
                    && currScene.getSceneId() != 10) {
                SceneManager.findSceneByClass(BankPurchaseDialog.class).showScene(
                        currScene);
            }
        }
    }
}
