/*
 * Runs after the first melee tutorial box: it points an arrow at the A control
 * (GameHud.attackButton) and shows the melee lesson text. MeleeUnlockCallback then runs when that
 * text ends.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class MeleeTutorialCallback implements TutorialHelper.TutorialCallback {

	final MeleeButton owner;

	MeleeTutorialCallback(MeleeButton owner) {
		this.owner = owner;
	}

	/**
	 * The arrow sits just left of attackButton and is centred vertically: with y = 300, height =
	 * 100 and arrow height = 40, its y is 300 + 50 − 20 = 330.
	 */
	@Override
	public void onFinished() {
		// show arrow A
		TutorialHelper
				.getInstance()
				.showArrowAtOnControl(
						false,
						0f,
						true,
						owner.owner.attackButton.getX()
								- TutorialHelper.getInstance().getArrowWidth(),
						owner.owner.attackButton.getY()
								+ owner.owner.attackButton.getHeight() / 2
								- TutorialHelper.getInstance()
										.getArrowHeight() / 2, owner.owner,
						TutorialHelper.ControlType.BTN_A);

		// The zero duration and MeleeUnlockCallback finish this step, which lets FireButton start
		// its own tutorial.
		TutorialHelper
				.getInstance()
				.showTextFull(
						true,
						1,
						TutorialHelper.Direction.RIGHT,
						RES.tutorial_text_part1[3],
						owner.owner,
						0f,
						new MeleeUnlockCallback(this),
						RES.gamepad_tut_melee);
	}
}
