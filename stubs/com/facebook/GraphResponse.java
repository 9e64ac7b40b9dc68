// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request, an error or JSON.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

	private final FacebookRequestError error;

	GraphResponse(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	/**
	 * Null with an error, as there is no answer body then.
	 */
	public JSONObject getJSONObject() {
		return null;
	}
}
