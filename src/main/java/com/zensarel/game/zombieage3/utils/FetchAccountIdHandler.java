/*
 * Receives the account id requested by fetchLeaderboard3. When the id is non-null, it sends the id
 * joined with the event id to the owner's leaderboard task. A null id sends nothing.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class FetchAccountIdHandler implements Callback
{
	final EventPostScoreUtil owner;
	private final int eventId;

	FetchAccountIdHandler(EventPostScoreUtil pOwner, int iEventID)
	{
		owner = pOwner;
		eventId = iEventID;
	}

	@Override
	public void onCallback(Object pAccountId)
	{
		// The callback value must be a String or null, or the cast throws.
		handleAccountId((String) pAccountId);
	}

	public void handleAccountId(String pAccountId)
	{
		DebugLog.logInfo("EventPostScoreUtil::fetchLeaderboard() accountId", pAccountId);
		if (pAccountId != null)
		{
			owner.leaderboardTask.sendData2(HttpConnectionTask.joinWithDash(pAccountId, eventId));
		}
	}
}
