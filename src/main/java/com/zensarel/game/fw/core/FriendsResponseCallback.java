/*
 * Passes the friends reply to the caller's GraphCallback, handing over the raw JSON on success and
 * calling onFailure on a Graph error.
 */
package com.zensarel.game.fw.core;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class FriendsResponseCallback implements GraphRequest.Callback {

	final FriendsRequest owner;
	private final FacebookUtil.GraphCallback callback;

	FriendsResponseCallback(FriendsRequest owner,
			FacebookUtil.GraphCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCompleted(GraphResponse response) {
		FacebookRequestError error = response.getError();
		if (error != null) {
			if (callback != null) {
				callback.onFailure();
			}

			// Error logging depends on the owning FacebookUtil's debugLog flag, reached through
			// FriendsRequest.owner; success is logged unconditionally.
			if (owner.owner.debugLog) {
				DebugLog.logError("FBUtil::getAllFriendPlayed =  : "
						+ error.getErrorMessage());
			}
		} else {
			DebugLog.logInfo("FBUtil::getAllFriendPlayed = ",
					response.getJSONObject());

			if (callback != null) {
				// The whole response object is passed, not only its friend list.
				callback.onSuccess(response.getJSONObject());
			}
		}
	}
}
