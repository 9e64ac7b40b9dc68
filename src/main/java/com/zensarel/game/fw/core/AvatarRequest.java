/*
 * Sends a Graph API GET for one user's picture and is posted to the UI thread by
 * FacebookUtil.loadAvatar. AvatarResponseCallback receives the reply and carries the same userId
 * and callback forward.
 */
package com.zensarel.game.fw.core;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.zensarel.game.fw.activity.RGame;

class AvatarRequest implements Runnable {

	final FacebookUtil owner;
	private final String userId;
	private final FacebookUtil.GraphCallback callback;

	AvatarRequest(FacebookUtil owner, String userId,
			FacebookUtil.GraphCallback callback) {
		this.owner = owner;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void run() {
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
				"/" + userId + "/picture", null, HttpMethod.GET,
				new AvatarResponseCallback(this, callback, userId));
		Bundle parameters = new Bundle();
		// redirect=false asks for a JSON description of the picture instead of the image bytes.
		parameters.putBoolean("redirect", false);
		// Width and height are avatarSize times RGame.SCALE_FACTOR, truncated; for example 75 ×
		// 1.5 gives 112.
		parameters.putInt("height",
				(int) (RGame.SCALE_FACTOR * FacebookUtil.avatarSize));
		parameters.putInt("width",
				(int) (RGame.SCALE_FACTOR * FacebookUtil.avatarSize));
		request.setParameters(parameters);
		request.executeAsync();
	}
}
