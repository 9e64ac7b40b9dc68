/*
 * Frame tap handler that passes the click to the listener of the slot's one visible button,
 * checking plus, then minus, then equip. The slot frame, not the button, is passed as the clicked
 * sprite.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class SlotForwardListener implements PressableSprite.ClickListener {

	final EquipBoostDialog.BoostSlot slot;

	SlotForwardListener(EquipBoostDialog.BoostSlot slot) {
		super();
		this.slot = slot;
	}

	@Override
	public void onClick(PressableSprite pBtn) {
		if (slot.plusButton.isVisible()) {
			slot.plusButton.getListener().onClick(pBtn);
		} else if (slot.minusButton.isVisible()) {
			slot.minusButton.getListener().onClick(pBtn);
		} else if (slot.equipButton.isVisible()) {
			slot.equipButton.getListener().onClick(pBtn);
		}
	}

}
