/*
 * Retries BoostSlot.purchase() for its slot when NotEnoughDialog invokes this callback; the
 * Integer argument is ignored.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class BoostBuyCallback implements Callback<Integer> {
	final BuyBoostScene.BoostSlot slot;

	BoostBuyCallback(BuyBoostScene.BoostSlot slot) {
		this.slot = slot;
	}

	@Override
	public void onCallback(Integer amount) {
		slot.purchase();
	}
}
