// Stand-in for the Facebook SDK's GraphRequest: a Graph API request. The Graph API is not reached
// from this machine, so executeAsync answers the callback on the main thread with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

	public interface Callback {

		void onCompleted(GraphResponse response);
	}

	private final String graphPath;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(new GraphResponse(new FacebookRequestError(
							"Graph API not reachable: " + graphPath)));
				}
			}
		});
	}
}
