/*
 * Delivers a top-scores load started by GSActivity.loadTopScores to the activity's shared
 * leaderboard listener.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class TopScoresCallback
		implements ResultCallback {
	final GSActivity activity;

	TopScoresCallback(GSActivity gSActivity) {
		this.activity = gSActivity;
	}

	public void onLoadResult(
			Leaderboards.LoadScoresResult loadScoresResult) {
		// Success hands the score buffer to onScores, any other status calls onFailed, and with no
		// listener set the result is dropped.
		if (loadScoresResult.getStatus().getStatusCode() == GSActivity.STATUS_OK) {
			if (this.activity.leaderboardListener != null) {
				this.activity.leaderboardListener.onScores(
						loadScoresResult.getScores());
			}
		} else if (this.activity.leaderboardListener != null) {
			this.activity.leaderboardListener.onFailed();
		}
	}

	public void onResult(Result result) {
		this.onLoadResult((Leaderboards.LoadScoresResult) result);
	}
}
