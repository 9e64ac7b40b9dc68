/*
 * Requests GameSession.getLoginUrl() with no request data and reduces the outcome to one Boolean.
 * A response whose code passes isCodeOk gives its parsed result field; any other response, or a
 * failure, gives false.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;

public class VerifyLoginTask extends HttpConnectionTask {

	private VerifyLoginTask(Callback<String> pSuccessCallback,
			Callback<Void> pFailureCallback) {
		super(pSuccessCallback, pFailureCallback);
	}

	public static void verifyLogin(Callback<Boolean> successCallback) {
		VoidToFalseCallback failureCallback = new VoidToFalseCallback(
				successCallback);
		new VerifyLoginTask(new JsonBooleanCallback(successCallback),
				failureCallback).start();
	}

	@Override
	protected String getRequestData() {
		return null;
	}

	@Override
	protected String getAddress() {
		return GameSession.getLoginUrl();
	}

}
