/*
 * Runs after the weapon-change text: it records tutorial progress 5 and hides the tutorial.
 * ButtonTutorialCallback then runs to re-enable controls and point at the Y control.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class WeaponTutorialCallback implements TutorialHelper.TutorialCallback {

	final FireTutorialCallback owner;

	WeaponTutorialCallback(FireTutorialCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		// At progress 5 before the unlock, both FireButton and MeleeButton refuse touches, so only
		// the weapon-switch button responds.
		GameSession.getInstance().getUnlockData().getTutorialProgress()
				.setValue(5);
		TutorialHelper.getInstance().hideWithCallback(true,
				new ButtonTutorialCallback(this));
	}
}
