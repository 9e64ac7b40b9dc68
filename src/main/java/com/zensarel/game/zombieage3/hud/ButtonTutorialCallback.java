/*
 * Runs when the weapon-change tutorial has been hidden: it turns HUD controls back on, marks input
 * as blocked for the next tutorial step, and points an arrow at the Y control.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class ButtonTutorialCallback implements TutorialHelper.TutorialCallback {

	final WeaponTutorialCallback owner;

	ButtonTutorialCallback(WeaponTutorialCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		// Walks the owner chain WeaponTutorialCallback → FireTutorialCallback → FireButton →
		// GameHud. AutoFireButton reads inputBlocked to know that this step is active.
		owner.owner.owner.owner.setControlsEnabled(true);
		owner.owner.owner.owner.setInputBlocked(true);

		// The arrow is placed at a fixed point 189 × SCALE_FACTOR in from the camera's right edge
		// and 102 × SCALE_FACTOR down, angled at −45.
		TutorialHelper
				.getInstance()
				.showArrowOnControl(
						false,
						-45,
						RGame.CAMERA_WIDTH - 189 * RGame.SCALE_FACTOR,
						102 * RGame.SCALE_FACTOR,
						owner.owner.owner.owner,
						TutorialHelper.ControlType.BTN_Y);
	}
}
