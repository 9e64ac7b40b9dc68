// Stand-in for Google Play services' common.api.GoogleApiClient: the connection to Play services.
// No Play services or Play Games account live on this machine, so the client never connects.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	public boolean isConnected() {
		return false;
	}

	public void disconnect() {
		// Never connected, so there is nothing to close.
	}
}
