/*
 * Runs BoostSlot.purchase() for its slot whenever that slot's buy button is clicked; the clicked
 * sprite passed in is not examined.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class BoostBuyClickListener implements PressableSprite.ClickListener {
	final BuyBoostScene.BoostSlot slot;

	BoostBuyClickListener(BuyBoostScene.BoostSlot slot) {
		this.slot = slot;
	}

	@Override
	public void onClick(PressableSprite pButton) {
		slot.purchase();
	}
}
