/*
 * Minus-button handler that undoes the pick. It clears the dialog's selection, disables OK and
 * redraws this slot from the board entry at its index, empty or occupied.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;

class SlotRemoveListener implements PressableSprite.ClickListener {

	final EquipBoostDialog.BoostSlot slot;

	SlotRemoveListener(EquipBoostDialog.BoostSlot slot) {
		super();
		this.slot = slot;
	}

	@Override
	public void onClick(PressableSprite pBtn) {
		slot.dialog.selectedIndex = -1;
		slot.dialog.okButton.setEnabled(false);

		GunData gun = GameSession.getInstance().getBoard().getSlots()[slot.index];
		if (gun == null) {
			slot.setEmpty();
		} else {
			slot.setItem(gun);
		}
	}

}
