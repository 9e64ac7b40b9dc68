// Stand-in for Google Play Games' Events API (Games.Events). The client is never connected, so no
// increment is sent anywhere.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Events {

	public void increment(GoogleApiClient apiClient, String eventId, int incrementAmount) {
	}
}
