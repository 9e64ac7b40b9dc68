/*
 * Listens on the NoEnergyPopup's energy indicator. It closes the popup once energy is no longer
 * empty, and otherwise shows the missing energy as the price.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.AlertIndicator;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;

class LifeBarHandler implements AlertIndicator.AlertListener {
    final NoEnergyPopup owner;

    LifeBarHandler(NoEnergyPopup holder) {
        this.owner = holder;
    }

    @Override
    public void onIdle(EnergyManager energy) {
    }

    @Override
    public void onActive(EnergyManager energy) {
        if (!energy.isEmpty()) {
            NoEnergyPopup pendingDialog = owner;

            pendingDialog.back();
            return;
        }

        int price = energy.getMissingEnergy();
        owner.cashDisplay.setAmount(price);
        // Recentres the amount horizontally on the popup background after its width changes.
        owner.cashDisplay.setX((owner.background.getWidth() - owner.cashDisplay.getContentWidth()) * 0.5f);
    }
}
