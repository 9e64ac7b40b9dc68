/*
 * Default sink for store results. Both paths hide the purchase overlay. A plain message is
 * toasted, while a result with a SKU is credited through IapPurchaseHelper.findPackage and its
 * price is recorded on the purchase log.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

class IapPurchaseCallback implements MessageSink {

    @Override
    public void onMessage(String message) {
        if (IapPurchaseHelper.overlay != null) {
            IapPurchaseHelper.overlay.setVisible(false);
        }
        RGame.getContext().toastOnUIThread(message);
    }

    @Override
    public void onMessageWithData(String SKU, PurchaseInfoLog info) {
        if (IapPurchaseHelper.overlay != null) {
            IapPurchaseHelper.overlay.setVisible(false);
        }
        PromptGate.enableIfIdle();

        // findPackage grants the item as soon as it finds it, so progress data is searched first
        // and weapon data only when no progress item matched.
        PurchaseItem item = IapPurchaseHelper.findPackage(SKU, GameSession.getInstance().getDataManager().getProgressData());
        if (item == null) {
            item = IapPurchaseHelper.findPackage(SKU, GameSession.getInstance().getDataManager().getWeaponData());
        }
        if (item != null && info != null) {
            info.setPrice(item.getPrice());
            GameSession.getInstance().getTimerManager().recordPurchase(info);
        }
    }

}
