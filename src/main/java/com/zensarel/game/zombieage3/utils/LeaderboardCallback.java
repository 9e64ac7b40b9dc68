/*
 * Runs after a score post, or after the post is skipped: it fetches the leaderboard for the
 * current event id. It passes along the autoSignIn flag captured from fetchLeaderboard's
 * importProfile argument.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class LeaderboardCallback implements Callback<Void> {
	final GameEventManager manager;
	private final boolean autoSignIn;

	LeaderboardCallback(GameEventManager manager, boolean importProfile) {
		this.manager = manager;
		autoSignIn = importProfile;
	}

	public void onScoreSubmitted(final Void param) {
		DebugLog
				.logInfo(
						"GameEventManager::fetchLeaderboard() postScoreCallback",
						manager.currentEventId.getValue(), autoSignIn);

		manager.leaderboard.fetchLeaderboard3(
				manager.currentEventId.getValue(), autoSignIn);
	}

	@Override
	public void onCallback(Void pCallbackValue) {
		onScoreSubmitted(pCallbackValue);
	}
}
