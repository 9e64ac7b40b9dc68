/*
 * Receives the result of an immediate achievement unlock started by GSActivity.unlockAchievement
 * and reports the achievement id to the caller's callback.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;

import org.andengine.util.call.Callback;

class AchievementUnlockCallback
		implements ResultCallback {
	final GSActivity activity;
	private final Callback callback;
	private final String achievementId;

	AchievementUnlockCallback(GSActivity activity,
									  Callback callback, String string) {
		this.activity = activity;
		this.callback = callback;
		this.achievementId = string;
	}

	public void onUpdateResult(
			Achievements.UpdateAchievementResult updateAchievementResult) {
		int status = updateAchievementResult.getStatus()
				.getStatusCode();
		// Status 3003 is accepted alongside STATUS_OK; any other status ends here and the callback
		// is never invoked, so callers get no failure signal.
		if (status == 3003 || status == GSActivity.STATUS_OK) {
			this.callback
					.onCallback(this.achievementId);
		}
	}

	public void onResult(Result result) {
		this.onUpdateResult((Achievements.UpdateAchievementResult) result);
	}
}
