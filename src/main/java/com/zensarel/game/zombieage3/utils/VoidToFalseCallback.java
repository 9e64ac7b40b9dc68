package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

/**
 * Acts as a failure handler that converts a no-result event into a
 * <code>false</code> signal for downstream processing.
 */
class VoidToFalseCallback implements Callback<Void> {

	private final Callback<Boolean> callback;

	VoidToFalseCallback(Callback<Boolean> pCallback) {
		callback = pCallback;
	}

	/**
	 * Ignores the Void argument and always reports false. A null downstream callback makes this a
	 * no-op.
	 */
	@Override
	public void onCallback(Void pCallbackValue) {
		if (callback != null) {
			callback.onCallback(false);
		}
	}
}
