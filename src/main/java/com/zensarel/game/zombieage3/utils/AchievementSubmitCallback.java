/*
 * Records which of an achievement's ids was reported as unlocked. The callback value is cast to
 * String and compared case-insensitively with the ids array. Only the first match sets its slot in
 * the parallel unlocked array, and an unknown id changes nothing.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

class AchievementSubmitCallback implements Callback {
	final AchievementSubmitTask task;

	AchievementSubmitCallback(AchievementSubmitTask task) {
		this.task = task;
	}

	public void markUnlocked(String pValue) {
		for (int i = 0; i < task.achievement.ids.length; i++) {
			if (task.achievement.ids[i].equalsIgnoreCase(pValue)) {
				task.achievement.unlocked[i] = true;
				break;
			}
		}
	}

	@Override
	public void onCallback(Object pCallbackValue) {
		markUnlocked((String) pCallbackValue);
	}
}
