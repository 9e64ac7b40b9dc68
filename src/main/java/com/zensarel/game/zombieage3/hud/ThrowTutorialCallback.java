/*
 * Runs after the box that MeleeButton shows on a normal release: it records progress 4 and shows
 * the step-4 text, and ThrowTutorialDoneCallback runs when that text ends.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class ThrowTutorialCallback implements TutorialHelper.TutorialCallback {

	final MeleeButton owner;

	ThrowTutorialCallback(MeleeButton owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		// MeleeButton has already stored 4 before the box, so this value stays as it is.
		GameSession.getInstance().getUnlockData().getTutorialProgress()
				.setValue(4);
		// The text and its 3-second duration are the same as in SecondaryTutorialCallback; only
		// the closing callback differs.
		TutorialHelper
				.getInstance()
				.showTextRightFull(true, 1, RES.tutorial_text_part1[4],
						owner.owner, 3f, new ThrowTutorialDoneCallback(this));
	}
}
