/*
 * Handles the upgrade button of an empty slot, and taps forwarded from that slot. Like
 * SlotPlusListener, it makes the slot the target and previews the dialog's gun there. In level
 * bonus mode it also moves the arrow and controller focus to okay and locks the slot.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.scene.EquipGunDialog.GunSlot;

class SlotEquipListener2 implements ClickListener {
	
	final GunSlot owner;

	SlotEquipListener2(GunSlot owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		// Slot 0 is disabled only in level bonus mode, so this detects that mode on the middle
		// slot. The clicked sprite and the slot are then disabled so the choice can't be changed.
		if (owner.index == 1
				&& !owner.dialog.slots[0].isEnabled()) {
			pSprite.setEnabled(false);
			TutorialHelper.getInstance().showArrowAt(false,
					90, false, owner.dialog.okayButton.getWidth() / 2f
							- TutorialHelper.getInstance().getArrowWidth() / 2f,
					-TutorialHelper.getInstance().getArrowHeight() - 10 * RGame.SCALE_FACTOR,
					owner.dialog.okayButton);
			final FocusManager focus = ControllerMapManager
					.getInstance().getController(owner.dialog.getSceneId());
			focus.focusOnData(owner.dialog.okayButton);
			owner.minusButton.setEnabled(false);
			owner.setEnabled(false);
		} else {
			owner.minusButton.setEnabled(true);
			owner.setEnabled(true);
		}
		owner.dialog.okayButton.setEnabled(true);
		// Redraws the slot that was previewing before, from its equipped gun or as empty.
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
