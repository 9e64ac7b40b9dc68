// Stand-in for Google Play Games' RealTimeMultiplayer API (Games.RealTimeMultiplayer). The client is
// never connected: creating, joining and leaving a room answer STATUS_CLIENT_RECONNECT_REQUIRED to
// the room's RoomUpdateListener on the main thread, and no message is sent.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;

public final class RealTimeMultiplayer {

	public interface ReliableMessageSentCallback {

		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void create(GoogleApiClient apiClient, final RoomConfig config) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
			}
		});
	}

	public void join(GoogleApiClient apiClient, final RoomConfig config) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
			}
		});
	}

	public void leave(GoogleApiClient apiClient, final RoomUpdateListener listener, final String roomId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLeftRoom(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, roomId);
			}
		});
	}

	/**
	 * Play Games returns a token id and reports delivery later. This stub returns nothing and
	 * calls the callback at once, on the caller's thread, with token -1.
	 */
	public void sendReliableMessage(GoogleApiClient apiClient, ReliableMessageSentCallback callback,
			byte[] messageData, String roomId, String recipientParticipantId) {
		if (callback != null) {
			callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, -1,
					recipientParticipantId);
		}
	}

	public void sendUnreliableMessage(GoogleApiClient apiClient, byte[] messageData, String roomId,
			String recipientParticipantId) {
	}

	/**
	 * This stub ignores the room and the minimum, unlike Play Games, whose waiting room shows that
	 * room.
	 */
	public Intent getWaitingRoomIntent(GoogleApiClient apiClient, Room room, int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient apiClient, int minPlayers, int maxPlayers) {
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
	}
}
