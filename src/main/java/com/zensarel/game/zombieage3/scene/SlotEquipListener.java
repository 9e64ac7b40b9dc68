/*
 * Equip-button handler for an empty slot, with the same steps as the plus handler. It enables OK,
 * restores any previously picked slot from the board, records this slot's index and shows the
 * selected gun there in the removable state.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;

class SlotEquipListener implements PressableSprite.ClickListener {

	final EquipBoostDialog.BoostSlot slot;
	SlotEquipListener(EquipBoostDialog.BoostSlot slot) {
		super();
		this.slot = slot;
	}

	@Override
	public void onClick(PressableSprite pBtn) {
		slot.dialog.okButton.setEnabled(true);
		if(slot.dialog.selectedIndex != -1)
		{
			GunData tmp = GameSession.getInstance().getBoard().getSlots()[slot.dialog.selectedIndex];
			if(tmp == null)
				slot.dialog.slots[slot.dialog.selectedIndex].setEmpty();
			else
				slot.dialog.slots[slot.dialog.selectedIndex].setItem(tmp);
		}
		
		slot.dialog.selectedIndex = slot.index;
		slot.setItemRemovable(slot.dialog.selectedItem);
	}
	
}
