/*
 * Turns a press of the bundle view's buy button into a purchase request carrying the view's pack,
 * its purchase mode and a BuyCallback for the outcome.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;

class BuyClickListener implements PressableSprite.ClickListener {
    final BundleView panel;

    BuyClickListener(BundleView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(PressableSprite button) {
        ComboPack bundle = panel.isSelectionValid();
        // Nothing happens until setBundle has given the view a pack.
        if (bundle != null) {
            IapPurchaseHelper.purchase(bundle, new BuyCallback(this, bundle),
                    panel.purchaseMode == BundleView.TYPE_BUNDLE);
        }
    }
}
