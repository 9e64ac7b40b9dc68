/*
 * When its timer fires, turns on the premium flag in the session's reward data. If a
 * LuckySlotScene is found, it also refreshes that scene's spin button so the change shows at once.
 * Nothing happens while the session has no data manager.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.scene.LuckySlotScene;

class GameTimerEndListener implements CountdownTimer.TimerListener {
	final TimeCounterManager outer;

	GameTimerEndListener(TimeCounterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onTimerEvent(CountdownTimer timer, long elapsedTime) {
		ManagerRegistry registry = GameSession.getInstance().getDataManager();
		if (registry != null) {
			registry.getRewardData().setPremium(true);

			LuckySlotScene scenex = SceneManager.findSceneByClass(LuckySlotScene.class);
			if (scenex != null) {
				scenex.refreshSpinButton();
			}
		}
	}
}
