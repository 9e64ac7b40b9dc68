/*
 * Loads the player's Facebook friends who play the game, then fetches their pictures, and reports
 * completion through one callback. fetchFriends starts work only when no load is running: after a
 * finished load it calls finishFetch at once; once friends are loaded it goes straight to
 * pictures; otherwise it sends a friends request, whose callback passes the response through
 * handleFriendsResponse. onFriendsLoaded builds (id, name) pairs without the player's own entry
 * and gives them to BackupDataFetchTask. The failure callback and JSON errors end in finishFetch.
 * getInstance returns null until init runs.
 */
package com.zensarel.game.zombieage3.utils;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;
import com.facebook.AccessToken;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FacebookUtil;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBFriendManager
{
	private static FBFriendManager instance;

	private Callback<Void> finishCallback;
	private boolean loading = false;

	/**
	 * Each pair is (Facebook id, display name).
	 */
	Array<Pair<String, String>> friendList = new Array<>();

	private boolean friendsLoaded = false;

	/**
	 * Once true it stays true, so later fetchFriends calls complete immediately without a new
	 * request.
	 */
	boolean finished = false;

	Callback<Void> failedCallback = new FriendFailedCallback(this);

	private Callback<String> pictureCallback = new FriendsFetchCallback(this);

	private FBFriendManager()
	{

	}

	public static FBFriendManager getInstance()
	{
		return instance;
	}

	// Lets the friends request callback hand its response to the manager.
	static void handleFriendsResponse(FBFriendManager manager, JSONObject response)
	{
		manager.onFriendsLoaded(response);
	}

	private void onFriendsLoaded(JSONObject response)
	{
		try
		{
			String uid = null;

			final AccessToken accessToken = AccessToken.getCurrentAccessToken();

			// The player's id comes from a valid access token and is saved to the session;
			// otherwise the saved id is used to drop the player from the list.
			if (accessToken != null && !accessToken.isExpired())
			{
				uid = accessToken.getUserId();
				GameSession.getInstance().getUserInfoData().setUserId(uid);
			}
			else
			{
				uid = GameSession.getInstance().getUserInfoData().getUserId();
			}

			// A null response still marks friends as loaded and goes to the picture step with the
			// current list.
			if (response != null)
			{
				JSONArray jsonFriendsData = response.getJSONArray("data");

				int totalFriendsOnFBPlayingThisGame = jsonFriendsData.length();

				DebugLog.logInfo("FBFriendManager::friendGetLoaded() - totalFriendsOnFBPlayingThisGame = ",
						totalFriendsOnFBPlayingThisGame);

				// An empty data array ends the fetch without setting friendsLoaded; finished still
				// becomes true.
				if (totalFriendsOnFBPlayingThisGame <= 0)
				{
					finishFetch();
					return;
				}

				// Cleared before refilling so that a repeated load does not add duplicate pairs.
				friendList.clear();

				for (int i = 0; i < totalFriendsOnFBPlayingThisGame; i++)
				{
					JSONObject object = jsonFriendsData.getJSONObject(i);
					String friendIDFB = object.getString("id");
					
					// Case-insensitive match; with three entries, one of them the player's own id,
					// two pairs are added.
					if (friendIDFB.equalsIgnoreCase(uid)) {
						continue;
					}
					
					String friendName = object.getString("name");

					Pair<String, String> friend = new Pair<String, String>(friendIDFB, friendName);
					friendList.add(friend);
				}
			}

			friendsLoaded = true;

			requestFriendPictures();
		}
		catch (JSONException e)
		{
			if (GameConfig.isDebug())
			{
				DebugLog.logInfo("FBFriendManager::friendGetLoaded() exception");
				e.printStackTrace();
			}

			finishFetch();
		}
	}

	public static void init()
	{
		instance = new FBFriendManager();
	}

	private void requestFriendPictures()
	{
		if (friendList.size > 0)
		{
			BackupDataFetchTask.fetch(friendList, pictureCallback, failedCallback);
		}
		else
		{
			finishFetch();
		}
	}

	final void finishFetch()
	{
		// loading is cleared before the callback runs, so the callback may call fetchFriends
		// again, which then finishes at once.
		loading = false;
		finished = true;

		if (finishCallback != null)
		{
			finishCallback.onCallback(null);
		}
	}

	public void fetchFriends(Callback<Void> finishFetchCallback)
	{
		// A call made while a load is running is ignored, and its callback is never stored or
		// called.
		if (!loading)
		{
			loading = true;
			this.finishCallback = finishFetchCallback;

			if (finished)
			{
				finishFetch();
			}
			else
			{
				if (friendsLoaded)
				{
					requestFriendPictures();
				}
				else
				{
					FacebookUtil.getInstance().getFriends(
							GameSession.buildFriendsRequest(GameSession.getFriendsRequestParam()),
							new FriendPlayedCallback(this));

				}
			}
		}
	}

	public boolean isFinished()
	{
		return finished;
	}
}
