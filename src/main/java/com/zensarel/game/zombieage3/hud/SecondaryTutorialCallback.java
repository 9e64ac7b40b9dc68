/*
 * Runs after the box that MeleeButton shows on a drag-out release: it records progress 4 and shows
 * the step-4 text, and SecondaryTutorialDoneCallback runs when that text ends.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class SecondaryTutorialCallback implements TutorialHelper.TutorialCallback {

	final MeleeButton owner;

	SecondaryTutorialCallback(MeleeButton owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		// MeleeButton has already stored 4, so this value stays as it is.
		GameSession.getInstance().getUnlockData().getTutorialProgress()
				.setValue(4);

		// The text lasts 3 seconds, and owner.owner is the GameHud it is shown on.
		TutorialHelper
				.getInstance()
				.showTextRightFull(true, 1, RES.tutorial_text_part1[4],
						owner.owner, 3f,
						new SecondaryTutorialDoneCallback(this));
	}
}
