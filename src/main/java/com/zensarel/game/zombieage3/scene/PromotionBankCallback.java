/*
 * Closes its PromotionBankPopup when BundleView invokes it. The ComboPack argument is unused, and
 * the close is ignored while the popup's close button is disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.gameplay.ComboPack;

import org.andengine.util.call.Callback;

class PromotionBankCallback implements Callback<ComboPack> {
	final PromotionBankPopup popup;

	PromotionBankCallback(PromotionBankPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCallback(ComboPack pBank) {
		popup.back();
	}
}
