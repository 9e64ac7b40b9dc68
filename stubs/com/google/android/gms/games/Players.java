// Stand-in for Google Play Games' Players API (Games.Players). Nobody is signed in here, so there is
// no current player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

	public String getCurrentPlayerId(GoogleApiClient apiClient) {
		return null;
	}

	public Player getCurrentPlayer(GoogleApiClient apiClient) {
		return null;
	}
}
