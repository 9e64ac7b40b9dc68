// Stand-in for Google Play Games' Games: the entry points of the Games APIs. The API client never
// connects here (no Play Games account on this machine), so every API answers as to a signed-out
// client: loads report STATUS_CLIENT_RECONNECT_REQUIRED with empty results, and nothing is sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final Achievements Achievements = new Achievements();
	public static final Events Events = new Events();
	public static final Invitations Invitations = new Invitations();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Players Players = new Players();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}

	public static Intent getSettingsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_SETTINGS");
	}
}
