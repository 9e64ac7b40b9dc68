// Stand-in for Google Play Games' GamesStatusCodes: the status codes the game tells apart.
package com.google.android.gms.games;

public final class GamesStatusCodes {

	public static final int STATUS_OK = 0;
	/** The API client is not connected (not signed in). */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 1;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4001;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4002;

	private GamesStatusCodes() {
	}
}
