/*
 * Runs after the weapon-switch tutorial text ends: it records tutorial progress 6 and sets
 * GameHud.reloadPending, so the next fire-button release in MeleeButton starts the following step.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class AutoFireTutorialCallback implements TutorialHelper.TutorialCallback {

	final AutoFireButton owner;

	AutoFireTutorialCallback(AutoFireButton owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		GameSession.getInstance().getUnlockData().getTutorialProgress()
				.setValue(6);
		// The first owner is the AutoFireButton and its owner is the GameHud.
		owner.owner.reloadPending = true;
	}
}
