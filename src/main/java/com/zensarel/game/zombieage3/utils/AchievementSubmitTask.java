/*
 * Runnable that asks the GSActivity to unlock one achievement id. It hands over a callback built
 * on this task, so the result is recorded back on the same Achievement. RGame.getContext() must be
 * a GSActivity, or the cast throws.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

class AchievementSubmitTask implements Runnable {
	final Achievement achievement;
	private final String achievementId;

	AchievementSubmitTask(Achievement achievement, String id) {
		this.achievement = achievement;
		this.achievementId = id;
	}

	@Override
	public void run() {
		((GSActivity) RGame.getContext()).unlockAchievement(achievementId,
				new AchievementSubmitCallback(this));
	}
}
