// Stand-in for Google Play Games' LeaderboardScore: one entry of a leaderboard page.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {

	Player getScoreHolder();

	String getScoreHolderDisplayName();

	String getScoreHolderIconImageUrl();

	long getRank();

	long getRawScore();
}
