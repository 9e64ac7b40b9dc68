/*
 * Keeps fetching further leaderboard pages into one buffer until a page adds no entries, then
 * delivers that buffer to the listener and closes it. GSActivity.loadMoreScores and this callback
 * call each other in turn, with pageSize carrying the entry count before each page.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LoadMoreScoresCallback
		implements ResultCallback {
	final GSActivity activity;
	private final int pageSize;
	private final LeaderboardScoreBuffer scoreBuffer;
	private final GSActivity.ScoreBufferListener listener;

	LoadMoreScoresCallback(GSActivity gSActivity,
									   int pageSize2, LeaderboardScoreBuffer scoreBuffer,
									   GSActivity.ScoreBufferListener listener) {
		this.activity = gSActivity;
		this.pageSize = pageSize2;
		this.scoreBuffer = scoreBuffer;
		this.listener = listener;
	}

	public void onLoadResult(
			Leaderboards.LoadScoresResult loadScoresResult) {
		if (loadScoresResult.getStatus().getStatusCode() == GSActivity.STATUS_OK) {
			LeaderboardScoreBuffer buffer = loadScoresResult
					.getScores();
			// Example: 25 entries before and 50 now gives 25 > 0, so another page is requested
			// with 50; if the next result still holds 50 the loop stops.
			if (buffer.getCount() - this.pageSize > 0) {
				this.activity.loadMoreScores(
						this.scoreBuffer, buffer.getCount(),
						this.listener);
			} else {
				if (this.listener != null) {
					this.listener.onScores(this.scoreBuffer);
				}
				// The buffer is closed right after onScores, so the listener must finish reading
				// it inside that call.
				this.scoreBuffer.close();
			}
			buffer.close();
		} else {
			// On an error status the entries gathered so far are still delivered.
			if (this.listener != null) {
				this.listener.onScores(this.scoreBuffer);
			}
			this.scoreBuffer.close();
		}
	}

	public void onResult(Result result) {
		this.onLoadResult((Leaderboards.LoadScoresResult) result);
	}
}
