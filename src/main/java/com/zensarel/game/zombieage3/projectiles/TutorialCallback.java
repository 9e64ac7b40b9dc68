package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;

class TutorialCallback implements TutorialHelper.TutorialCallback {

	final TutorialListener listener;

	TutorialCallback(TutorialListener sTutorialListener) {
		listener = sTutorialListener;
	}

	@Override
	public void onFinished() {
		// Hides the tutorial, then lifts the current mission's limit on how far the hero may go.
		TutorialHelper.getInstance().hide(true);
		MissionManager.getInstance().getCurrent().advance(-1f);
	}
}
