/*
 * Receives the account id requested by postEventScore3. It records the event id as pending, then
 * sends the account id, score, event id, event type and extra data, joined with dashes, to the
 * owner's post task. A null account id sends nothing, and this handler never calls back in that
 * case.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.loadingtip.UserInfoData;

import org.andengine.util.call.Callback;

class PostEventScoreHandler implements Callback
{
	final EventPostScoreUtil owner;
	private final int eventId;
	private final int score;
	/**
	 * Despite its name, this field holds the event type passed by postEventScore3.
	 */
	private final int rank;
	private final String extra;
	private final Callback callback;

	PostEventScoreHandler(EventPostScoreUtil pOwner, int iEventID, int iScore, int iEventType, String extraData, Callback resonseHandler)
	{
		owner = pOwner;
		eventId = iEventID;
		score = iScore;
		rank = iEventType;
		extra = extraData;
		callback = resonseHandler;
	}

	@Override
	public void onCallback(Object pAccountId)
	{
		handleResponse((String) pAccountId);
	}

	public void handleResponse(String pAccountId)
	{
		if (pAccountId != null)
		{
			// The event id is marked pending before sending, so the post reply handler can copy it
			// to postedScore.
			owner.pendingScore.setValue(eventId);
			final boolean send = owner.postScoreTask.sendData2(HttpConnectionTask.joinWithDash(pAccountId, score, eventId, rank, extra));

			DebugLog.logInfo("EventPostScoreUtil::postEventScore() send", send, "isCheating", UserInfoData.isVipUser());

			// When sendData2 returns false, the caller is still answered here with null.
			if (!send && callback != null)
			{
				callback.onCallback(null);
			}
		}
	}
}
