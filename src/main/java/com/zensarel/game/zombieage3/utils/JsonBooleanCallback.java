package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

/**
 * Parses raw string responses into boolean values. Relays the result to a
 * downstream callback, or falls back to <code>false</code> on parsing failure.
 */
class JsonBooleanCallback implements Callback<String> {

	private final Callback<Boolean> callback;

	JsonBooleanCallback(Callback<Boolean> pCallback) {
		callback = pCallback;
	}

	@Override
	public void onCallback(String pCallbackValue) {
		// false is reported for a null or empty response, missing keys, a code rejected by
		// isCodeOk, or a parse error.
		boolean result = false;

		if (callback != null && pCallbackValue != null
				&& pCallbackValue.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(pCallbackValue);
				String codeString = jsonObject.getString("code");

				if (HttpConnectionTask.isCodeOk(codeString)) {
					String message = jsonObject.getString("result");
					// parseBoolean is true only for "true" in any letter case. Any other result
					// string gives false.
					result = Boolean.parseBoolean(message);
					callback.onCallback(result);
					// Returning here keeps the fallback call below from notifying the callback a
					// second time.
					return;
				}
			} catch (Exception e) {
			}

		}
		if (callback != null) {
			callback.onCallback(result);
		}
	}

}
