/*
 * Posts an event score and fetches an event leaderboard through two FetchTask objects created in
 * the constructor. Each request first asks the session's user info for an account id. Handler
 * classes in this package then send dash-joined data and parse the JSON replies, writing into this
 * object's package-visible fields: rank, pending and posted event ids, the leaderboard list, the
 * loaded flag and the post callback. postedScore and pendingScore hold event ids, not scores. The
 * post reply copies the pending id to postedScore, and that blocks a repeat post for the same
 * event.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.ObfuscatedLong;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;

public class EventPostScoreUtil
{
	GameEventManager scoreListener;

	ObfuscatedLong rankHolder;
	ObfuscatedInt postedScore;
	ObfuscatedInt pendingScore;

	Array<ProductEntry> leaderboard;

	FetchTask leaderboardTask;
	FetchTask postScoreTask;

	/**
	 * Set when a post starts; the post reply handler runs and clears it.
	 */
	Callback<Void> postCallback;

	private int lastScore;

	// True for a ride event (quest type 44), whose board's score column is the distance.
	private boolean ready;

	// True once the server has answered the leaderboard request, with the rank it holds.
	boolean loaded;

	// The event's rank type, as the event last set it.
	private int rankType;

	public EventPostScoreUtil(GameEventManager pListener, String postUrl, String leaderBoardUrl)
	{
		scoreListener = pListener;

		rankHolder = new ObfuscatedLong();
		postedScore = new ObfuscatedInt();
		pendingScore = new ObfuscatedInt();
		leaderboard = new Array<ProductEntry>();
		postScoreTask = FetchTask.send(new PostScoreResponseHandler(this), postUrl).setSkipCheatCheck(true);
		leaderboardTask = FetchTask.send(new LeaderboardResponseHandler(this), leaderBoardUrl).setSkipCheatCheck(false);
	}

	public int getPostScoreResult()
	{
		return postScoreTask.getState();
	}

	/**
	 * Returns the shared leaderboard task at once, the same one getLeaderboardStatus reads. The
	 * request itself goes out only if an account id comes back.
	 */
	public FetchTask fetchLeaderboard3(int iEventID, boolean authorize)
	{
		DebugLog.logInfo("EventPostScoreUtil::fetchLeaderboard() eventId", iEventID, "autoSignIn", authorize);
		GameSession.getInstance().getUserInfoData().requestAccountId(new FetchAccountIdHandler(this, iEventID), authorize);
		return leaderboardTask;
	}

	public EventPostScoreUtil postEventScore3(int iScore, int iEventID, int pEventType, Callback<Void> resHandler, boolean authorize, String extraData)
	{
		// After a successful post for event 7, postedScore holds 7, so a second call with 7 gives
		// willPost false. Event 0 posts each time unless a send is still in progress.
		boolean willPost = !postScoreTask.isSending() && (iEventID == 0 || postedScore.getValue() != iEventID);
		DebugLog.logInfo("EventPostScoreUtil::postEventScore() willPost", willPost, "mPostScoreCallback != null", postCallback != null);

		if (willPost)
		{
			postCallback = resHandler;

			// getRank reads -1 until a reply stores a new rank.
			rankHolder.storeValue(-1L);

			GameSession.getInstance().getUserInfoData().requestAccountId(new PostEventScoreHandler(this, iEventID, iScore, pEventType, extraData, resHandler), authorize);
		}
		else
		{
			if (resHandler != null)
			{
				// A skipped post still runs the caller's callback, with null, so callers are
				// answered on both paths.
				resHandler.onCallback(null);
			}
		}

		return this;
	}

	public void setRankType(int type)
	{
		rankType = type;
	}

	public void setRank(int rank)
	{
		// The int rank is widened and stored as a long.
		rankHolder.storeValue(rank);
	}

	public void setReady(boolean isReady)
	{
		ready = isReady;
	}

	public int getLeaderboardStatus()
	{
		return leaderboardTask.getState();
	}

	public void setLastScore(int score)
	{
		lastScore = score;
	}

	public long getRank()
	{
		return rankHolder.readValue();
	}

	public Array<ProductEntry> getLeaderboard()
	{
		return leaderboard;
	}

	public int getLastScore()
	{
		return lastScore;
	}

	public boolean isReady()
	{
		return ready;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void reset()
	{
		// Only the event ids and the loaded flag are cleared; the leaderboard list and the rank
		// keep their values.
		postedScore.setValue(-1);
		pendingScore.setValue(-1);
		loaded = false;

	}

	public boolean hasLeaderboard()
	{
		return leaderboard.size > 0;
	}

}
