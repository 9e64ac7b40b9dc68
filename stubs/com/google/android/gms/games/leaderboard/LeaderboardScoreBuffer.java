// Stand-in for Google Play Games' LeaderboardScoreBuffer: the entries of loaded leaderboard pages,
// released by close().
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public final class LeaderboardScoreBuffer {

	private final ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int position) {
		return scores.get(position);
	}

	public void close() {
		scores.clear();
	}
}
