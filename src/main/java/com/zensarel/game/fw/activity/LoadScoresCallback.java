/*
 * Forwards a loaded page of leaderboard scores to a ScoreBufferListener: onScores on status code
 * 0, onEmpty otherwise, and nothing when the listener is null.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Return score data for all loaded player in this book
 */
class LoadScoresCallback implements ResultCallback
{
	final GSActivity activity;
	
	private final GSActivity.ScoreBufferListener callback;
	
	LoadScoresCallback(GSActivity activity, GSActivity.ScoreBufferListener callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	public void onScoresLoaded(Leaderboards.LoadScoresResult parLoadScoreResult)
	{
		LeaderboardScoreBuffer scoreBuffer = parLoadScoreResult.getScores();
		
		if (callback != null)
		{
			if (parLoadScoreResult.getStatus().getStatusCode() == 0)
			{
				callback.onScores(scoreBuffer);
			}
			else
			{
				callback.onEmpty();
			}
		}
		
		// Closing follows the listener call, so onScores must finish with the buffer before it
		// returns; the buffer is closed even when no listener was given.
		if (scoreBuffer != null)
			scoreBuffer.close();
	}
	
	@Override
	public void onResult(Result paramT)
	{
		onScoresLoaded((Leaderboards.LoadScoresResult) paramT);
	}
}
