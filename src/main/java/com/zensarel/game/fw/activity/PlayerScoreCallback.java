/*
 * Finds the signed-in player's entry in a loaded leaderboard page and reports it to a
 * PlayerScoresListener. Unlike LeaderboardScoreCallback, the player id comes from Games.Players
 * through the activity's API client, and the scan stops at the first match. A null listener skips
 * the scan and only closes the buffer.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Return data for the player score in the book
 */
class PlayerScoreCallback implements ResultCallback
{
	final GSActivity activity;
	
	private final GSActivity.PlayerScoresListener callback;
	
	PlayerScoreCallback(GSActivity activity, GSActivity.PlayerScoresListener callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	public void onScoresLoaded(Leaderboards.LoadScoresResult parLoadScoreResult)
	{		
		// Reading the buffer happens only when a callback is present; it is closed either way.
		if (callback != null)
		{
			LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
			
			if (parLoadScoreResult.getStatus().getStatusCode() == 0)
			{
				boolean isScored = false;
				
				final int lCount = scoreBuffer.getCount();
                // Read once before the loop, so every entry is compared with the same id, ignoring
                // case.
                String pid = Games.Players.getCurrentPlayerId(activity.getApiClient());
				for (int i = 0; i < lCount; i++)
				{
					LeaderboardScore score = scoreBuffer.get(i);
					String playerId = score.getScoreHolder().getPlayerId();
					
					if (playerId.equalsIgnoreCase(pid))
					{
						callback.onScore(score, scoreBuffer.get(i).getRank());
						isScored = true;
						break;
					}
				}
				
                // No matching entry, including an empty buffer, reports onScore(null, -1).
                if (!isScored)
                	callback.onScore(null, -1);
			}
			else
			{
				callback.onEmpty();
			}
			
			// Closing follows the listener call, so any LeaderboardScore given to onScore comes
			// from a buffer that is still open during that call.
			if (scoreBuffer != null)
				scoreBuffer.close();
		}
		else
		{
			LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
			if (scoreBuffer != null)
				scoreBuffer.close();
		}
	}
	
	@Override
	public void onResult(Result paramT)
	{
		onScoresLoaded((Leaderboards.LoadScoresResult) paramT);
	}
}
