/*
 * Closes the melee lesson: it sets GameHud.bloodShown so that FireButton starts its tutorial on
 * the next press, and records tutorial progress 3, which opens FireButton's touch gate.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class MeleeUnlockCallback implements TutorialHelper.TutorialCallback {

	final MeleeTutorialCallback owner;

	MeleeUnlockCallback(MeleeTutorialCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		// The owner chain is MeleeTutorialCallback → MeleeButton → GameHud.
		owner.owner.owner.bloodShown = true;
		GameSession.getInstance().getUnlockData().getTutorialProgress()
				.setValue(3);
	}
}
