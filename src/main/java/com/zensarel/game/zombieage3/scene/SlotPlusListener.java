/*
 * Makes a slot that holds a gun the target for the dialog's gun. Okay is enabled, and then this
 * slot previews the gun with its minus button.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.scene.EquipGunDialog.GunSlot;

class SlotPlusListener implements ClickListener {

	final GunSlot owner;

	SlotPlusListener(GunSlot owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		owner.dialog.okayButton.setEnabled(true);
		// Redraws the previous target first. Example: with selectedSlot 0, plus on slot 2 returns
		// slot 0 to its equipped gun and sets selectedSlot to 2.
		if (owner.dialog.selectedSlot != -1) {
			WeaponStats gun = GameSession.getInstance().getWeaponBag().getEquippedGuns()[owner.dialog.selectedSlot];
			if (gun == null) {
				owner.dialog.slots[owner.dialog.selectedSlot].setEmpty();
			} else {
				owner.dialog.slots[owner.dialog.selectedSlot].setItem(gun);
			}
		}
		owner.dialog.selectedSlot = owner.index;
		owner.setUpgradeItem(owner.dialog.gun);
	}

}
