/*
 * Click listener for GoalScene's share button: it finishes the session's current countdown timer
 * early, and does nothing when there is no timer.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

class GoalClaimListener implements PressableSprite.ClickListener {
	final GoalScene scene;

	GoalClaimListener(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onClick(PressableSprite pButtonSprite) {
		final CountdownTimer currentTimer = GameSession.getInstance()
				.getDataManager().getTimers().getTimer();

		if (currentTimer != null) {
			currentTimer.finish();
		}
	}

}
