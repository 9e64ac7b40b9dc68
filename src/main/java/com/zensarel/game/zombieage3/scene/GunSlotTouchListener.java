/*
 * Makes a tap anywhere on a slot act like pressing whichever of its buttons is visible, checked in
 * the order plus, minus, upgrade. The slot itself is passed on as the clicked sprite.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.scene.EquipGunDialog.GunSlot;

class GunSlotTouchListener implements ClickListener {

	final GunSlot owner;
	
	GunSlotTouchListener(GunSlot owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(PressableSprite pSprite) {
		if (owner.plusButton.isVisible()) {
			owner.plusButton.getListener().onClick(pSprite);
		} else if (owner.minusButton.isVisible()) {
			owner.minusButton.getListener().onClick(pSprite);
		} else if (owner.upgradeButton.isVisible()) {
			owner.upgradeButton.getListener().onClick(pSprite);
		}
	}

}
