/*
 * Parses the leaderboard reply into the owner's leaderboard list and rank. It handles only a reply
 * whose code is "0".
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONObject;

class LeaderboardResponseHandler implements Callback
{
	final EventPostScoreUtil owner;

	LeaderboardResponseHandler(EventPostScoreUtil pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void onCallback(Object pResponse)
	{
		handleResponse((String) pResponse);
	}

	public void handleResponse(String pData)
	{
		if (pData != null)
		{
			// The list is cleared before parsing, so a reply with another code, or one that fails
			// to parse, leaves it empty.
			owner.leaderboard.clear();

			try
			{
				JSONObject jsonObject = new JSONObject(pData);

				String code = jsonObject.getString("code");

				if (HttpConnectionTask.isSameIgnoreCase(code, "0"))
				{

					JSONObject result = jsonObject.getJSONObject("result");

					// The result-level rank is stored first. An entry matching the current account
					// id then overwrites it with that entry's getStart() value.
					owner.rankHolder.storeValue(result.getInt("rank"));
					// loaded is set before the entries are read. A parse error inside the loop is
					// swallowed by the catch, which keeps loaded true and keeps any entries
					// already added.
					owner.loaded = true;

					String currentUserId = GameSession.getInstance().getUserInfoData().getAccountId();

					JSONArray jsonArray = result.getJSONArray("leaderboard");
					final int size = jsonArray.length();
					for (int i = 0; i < size; i++)
					{
						JSONObject jo = jsonArray.getJSONObject(i);

						String accountId = String.valueOf(jo.get("account_id"));
						int rank = jo.getInt("rank");
						String name = jo.getString("user_name");
						long score = jo.getLong("score");

						DebugLog.logInfo("EventPostScoreUtil::leaderboard() ", accountId, name, rank, score);

						ProductEntry item = ProductEntry.create(accountId, name, rank, score);
						// Only the entry whose key matches the signed-in account id is enabled,
						// and that enabled flag marks the player's own row.
						item.setEnabled(item.matchesKey(currentUserId));
						owner.leaderboard.add(item);

						if (item.isEnabled())
						{
							owner.rankHolder.storeValue(item.getStart());
						}
					}
				}
			}
			catch (Exception ex)
			{

			}
		}
	}
}
