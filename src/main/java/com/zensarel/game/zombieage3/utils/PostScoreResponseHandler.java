/*
 * Parses the reply to a score post. When the code is "0", it stores the rank, passes the score and
 * played count to the owner's GameEventManager, marks the pending event as posted, and runs the
 * post callback once. Any other code, or a parse failure, leaves the callback set and postedScore
 * unchanged.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

class PostScoreResponseHandler implements Callback
{
	final EventPostScoreUtil owner;

	PostScoreResponseHandler(EventPostScoreUtil pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void onCallback(Object pData)
	{
		handleResponse((String) pData);
	}

	public void handleResponse(String pData)
	{
		if (pData != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(pData);
				String code = jsonObject.getString("code");

				if (HttpConnectionTask.isSameIgnoreCase(code, "0"))
				{
					JSONObject result = jsonObject.getJSONObject("result");

					owner.rankHolder.storeValue(result.getInt("rank"));

					final int score = result.getInt("score");

					final int played = result.getInt("played");

					owner.scoreListener.updateServerScoreInfo(score, played);

					// This copy makes postEventScore3 skip later posts for the same event id.
					owner.postedScore.setValue(owner.pendingScore.getValue());

					if (owner.postCallback != null)
					{
						owner.postCallback.onCallback(null);
					}

					// The callback is cleared so a later reply cannot run it again.
					owner.postCallback = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
