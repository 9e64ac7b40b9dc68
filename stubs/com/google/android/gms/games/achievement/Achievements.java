// Stand-in for Google Play Games' Achievements API (Games.Achievements). The client is never
// connected: an unlock answers STATUS_CLIENT_RECONNECT_REQUIRED and unlocks nothing.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Achievements {

	public interface UpdateAchievementResult extends Result {
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id) {
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
			}
		});
	}

	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
