/*
 * Looks up the current player's entry in a loaded page of leaderboard scores and reports it to the
 * activity's leaderboardListener. A successful result is scanned entry by entry against the
 * activity's current player id, ignoring case. A failed one is reported through onEmpty. The
 * buffer is closed in every branch where it is non-null, after the listener has been called.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LeaderboardScoreCallback implements ResultCallback
{
	final GSActivity activity;
	
	LeaderboardScoreCallback(GSActivity activity)
	{
		this.activity = activity;
	}
	
	public void onScoresLoaded(Leaderboards.LoadScoresResult parLoadScoreResult)
	{
		if (parLoadScoreResult.getStatus().getStatusCode() == 0)
		{
			LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
			if (scoreBuffer != null)
			{
				boolean isScored = false;
				
				final int lCount = scoreBuffer.getCount();
				// There is no break, so each matching entry triggers its own onScore call with
				// that entry's rank.
				for (int i = 0; i < lCount; i++)
				{
					LeaderboardScore score = scoreBuffer.get(i);
					String playerId = score.getScoreHolder().getPlayerId();
					
					if (playerId.equalsIgnoreCase(activity.getCurrentPlayerId()))
					{
						if (activity.leaderboardListener != null)
						{
							activity.leaderboardListener.onScore(score, scoreBuffer.get(i).getRank());
						}
						isScored = true;
					}
				}
				
                // No match reports onScore(null, -1); a successful result with a null buffer
                // reports nothing at all.
                if (!isScored)
                {
                	if (activity.leaderboardListener != null)
                	{
                		activity.leaderboardListener.onScore(null, -1);
                	}
                }
                
				scoreBuffer.close();
			}
		}
		else
		{
			LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
			if (scoreBuffer != null)
			{
				scoreBuffer.close();
			}
			if (activity.leaderboardListener != null)
			{
				activity.leaderboardListener.onEmpty();
			}
		}
	}
	
	@Override
	public void onResult(Result paramT)
	{
		onScoresLoaded((Leaderboards.LoadScoresResult) paramT);
	}
}
