/*
 * Receives the SDK login outcome and writes it into the owning FacebookUtil. An unexpired token
 * marks the owner logged in, stores the flag, then notifies resultCallback and loginCallback. An
 * expired token, a cancel or an error only calls loginCallback.onFailure.
 */
package com.zensarel.game.fw.core;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback {

	final FacebookUtil owner;

	LoginCallback(FacebookUtil owner) {
		this.owner = owner;
	}

	public void handleLoginResult(LoginResult loginResult) {
		AccessToken accessToken = loginResult.getAccessToken();
		final boolean isExpired = accessToken.isExpired();
		if (isExpired) {
			if (owner.loginCallback != null) {
				owner.loginCallback.onFailure();
			}
		} else {
			// State is set before the callbacks run, so isLoggedIn and isLoginSucceeded already
			// return true inside them.
			owner.loginSucceeded = true;
			owner.loggedIn = true;
			owner.prefs.putBoolean("IS_LOGIN", true, true);

			if (owner.resultCallback != null) {
				owner.resultCallback.onCallback(true);
			}

			if (owner.loginCallback != null) {
				owner.loginCallback.onSuccess(null);
			}
		}
	}

	@Override
	public void onCancel() {
		if (owner.loginCallback != null) {
			owner.loginCallback.onFailure();
		}
	}

	@Override
	public void onError(FacebookException exception) {
		if (owner.loginCallback != null) {
			owner.loginCallback.onFailure();
		}
	}

	@Override
	public void onSuccess(Object result) {
		handleLoginResult((LoginResult) result);
	}
}
