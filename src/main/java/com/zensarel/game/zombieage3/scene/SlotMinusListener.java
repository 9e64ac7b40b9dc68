/*
 * Cancels a preview by clearing the dialog's target slot and turning okay off. It then redraws
 * this slot from its equipped gun, or as empty when there is none.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.scene.EquipGunDialog.GunSlot;

class SlotMinusListener implements ClickListener {

	final GunSlot owner;

	SlotMinusListener(GunSlot owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		owner.dialog.selectedSlot = -1;
		owner.dialog.okayButton.setEnabled(false);
		final WeaponStats gun = GameSession.getInstance().getWeaponBag()
				.getEquippedGuns()[owner.index];
		if (gun == null) {
			owner.setEmpty();
		} else {
			owner.setItem(gun);
		}
	}
}
