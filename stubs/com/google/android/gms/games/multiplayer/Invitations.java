// Stand-in for Google Play Games' Invitations API (Games.Invitations). The client is never
// connected, so no invitation ever arrives.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Invitations {

	public Intent getInvitationInboxIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
	}

	public void registerInvitationListener(GoogleApiClient apiClient, OnInvitationReceivedListener listener) {
	}
}
