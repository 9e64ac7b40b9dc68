// Stand-in for Google Play Games' RoomConfig: how a room is created or joined. A room is never made
// here (the client is never connected), so a config keeps only the RoomUpdateListener, which hears
// that.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {

	private final RoomUpdateListener roomUpdateListener;

	private RoomConfig(RoomUpdateListener roomUpdateListener) {
		this.roomUpdateListener = roomUpdateListener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
			long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return roomUpdateListener;
	}

	public static final class Builder {

		private final RoomUpdateListener roomUpdateListener;

		private Builder(RoomUpdateListener roomUpdateListener) {
			this.roomUpdateListener = roomUpdateListener;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(roomUpdateListener);
		}
	}
}
