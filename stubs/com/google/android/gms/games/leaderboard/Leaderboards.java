// Stand-in for Google Play Games' Leaderboards API (Games.Leaderboards). The client is never
// connected: every load answers STATUS_CLIENT_RECONNECT_REQUIRED with an empty score buffer, and
// no score is submitted anywhere.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Leaderboards {

	public interface LoadScoresResult extends Result {

		LeaderboardScoreBuffer getScores();
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		return notConnected();
	}

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient,
			String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		return notConnected();
	}

	public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient apiClient,
			LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
		return notConnected();
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
	}

	/**
	 * The leaderboard id is ignored in this stub, unlike Play Games, whose intent opens the given
	 * leaderboard.
	 */
	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	private static PendingResult<LoadScoresResult> notConnected() {
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
			}

			@Override
			public LeaderboardScoreBuffer getScores() {
				return new LeaderboardScoreBuffer();
			}
		});
	}
}
