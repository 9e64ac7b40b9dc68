package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class FireTutorialCallback implements TutorialHelper.TutorialCallback {

	final FireButton owner;

	/**
	 * Second step of the fire tutorial: shows tutorial text 5 with the weapon-change gamepad hint,
	 * then continues with WeaponTutorialCallback.
	 */
	FireTutorialCallback(FireButton owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		TutorialHelper
				.getInstance()
				.showTextFull(
						true,
						1,
						TutorialHelper.Direction.RIGHT,
						RES.tutorial_text_part1[5],
						owner.owner,
						3f,
						new WeaponTutorialCallback(this),
						RES.gamepad_tut_change_weapon);
	}
}
