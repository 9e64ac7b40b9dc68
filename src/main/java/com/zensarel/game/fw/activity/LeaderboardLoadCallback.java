/*
 * Receives a leaderboard score load and either passes the buffer on to the activity's
 * loadMoreScores or reports an empty result to the listener.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LeaderboardLoadCallback implements ResultCallback
{
	final GSActivity activity;
	
	private final GSActivity.ScoreBufferListener callback;
	
	LeaderboardLoadCallback(GSActivity activity, GSActivity.ScoreBufferListener callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	public void onScoresLoaded(Leaderboards.LoadScoresResult parLoadScoreResult)
	{		
		LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
		
		// Status code 0 is success. The buffer is then handed to loadMoreScores starting at 0 and
		// is not closed here, so closing it falls to that path.
		if (parLoadScoreResult.getStatus().getStatusCode() == 0)
		{
			activity.loadMoreScores(scoreBuffer, 0, callback);
		}
		else
		{
			if (callback != null)
			{
				callback.onEmpty();
			}
			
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
