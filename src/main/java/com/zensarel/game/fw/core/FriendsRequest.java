/*
 * Sends a Graph GET for the current user's friends with a page limit and reports through
 * FriendsResponseCallback. FacebookUtil.getFriends posts it to the UI thread.
 */
package com.zensarel.game.fw.core;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

class FriendsRequest implements Runnable {

	final FacebookUtil owner;
	private final int limit;
	private final FacebookUtil.GraphCallback callback;

	FriendsRequest(FacebookUtil owner, int limit,
			FacebookUtil.GraphCallback callback) {
		this.owner = owner;
		this.limit = limit;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A current access token is required, because its user id forms the request path.
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
				"/" + AccessToken.getCurrentAccessToken().getUserId()
						+ "/friends", null, HttpMethod.GET, new FriendsResponseCallback(
						this, callback));
		Bundle parameters = new Bundle();
		parameters.putString("limit", String.valueOf(limit));
		request.setParameters(parameters);
		request.executeAsync();
	}
}
