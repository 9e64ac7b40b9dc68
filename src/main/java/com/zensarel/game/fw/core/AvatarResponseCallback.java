/*
 * Turns the picture reply into the next step. An error calls onFailure. Otherwise the URL is
 * posted to the UI thread as an AvatarLoadRunnable, and success is reported later by AvatarLoader
 * rather than here.
 */
package com.zensarel.game.fw.core;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zensarel.game.fw.activity.RGame;

import org.json.JSONException;

class AvatarResponseCallback implements GraphRequest.Callback {
	final AvatarRequest owner;

	private final FacebookUtil.GraphCallback callback;
	private final String userId;

	AvatarResponseCallback(AvatarRequest owner,
			FacebookUtil.GraphCallback callback, String userId) {
		this.owner = owner;
		this.callback = callback;
		this.userId = userId;
	}

	@Override
	public void onCompleted(GraphResponse response) {
		// A null callback is accepted on every path; the failure is then only logged.
		FacebookRequestError error = response.getError();
		if (error != null) {
			String err = error.getErrorMessage();
			DebugLog.logError("loadAvatar =  : " + err);
			if (callback != null) {
				callback.onFailure();
			}
		} else {
			// Expects {"data":{"url":...}}. If that shape is missing, the stack trace is printed
			// and onFailure runs.
			String profilePicUrl;
			try {
				profilePicUrl = response.getJSONObject().getJSONObject("data")
						.getString("url");
				// This returns before any image is fetched, so the caller hears nothing until the
				// download finishes or fails.
				RGame.getContext().runOnUiThread(
						new AvatarLoadRunnable(this, profilePicUrl, userId,
								callback));
			} catch (JSONException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onFailure();
				}
			}

		}
	}
}
