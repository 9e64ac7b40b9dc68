/*
 * Delivers a social all-time score load started by loadTopScoresWithFlag to the activity's shared
 * leaderboard listener, passing back the flag given with the request.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class PlayerCenteredScoresCallback
		implements ResultCallback {
	final GSActivity activity;
	private final boolean playerCentered;

	PlayerCenteredScoresCallback(GSActivity gSActivity,
										 boolean returnHere) {
		this.activity = gSActivity;
		this.playerCentered = returnHere;
	}

	public void onLoadResult(
			Leaderboards.LoadScoresResult loadScoresResult) {
		// On success the score buffer goes to onScoresPage; any error status calls onLoaded with
		// the flag only, and with no listener set the result is dropped.
		if (loadScoresResult.getStatus().getStatusCode() == GSActivity.STATUS_OK) {
			if (this.activity.leaderboardListener != null) {
				this.activity.leaderboardListener.onScoresPage(
						loadScoresResult.getScores(),
						this.playerCentered);
			}
		} else if (this.activity.leaderboardListener != null) {
			this.activity.leaderboardListener.onLoaded(
					this.playerCentered);
		}
	}

	public void onResult(Result result) {
		this.onLoadResult((Leaderboards.LoadScoresResult) result);
	}
}
