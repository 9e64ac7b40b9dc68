/*
 * Keeps the state of one Google Play Games real-time room. When a room connects it records the
 * room id, the participant list and this device's participant id. broadcastMessage sends a
 * message's bytes to the other joined participants, and onMessageReceived decodes and dispatches
 * incoming packets. Outgoing messages come from a MessageRegistry pool and go back to it in
 * sendMessage and broadcastMessage, so a message must not be used after either returns. Roles land
 * in the shared static NetworkConstants.mode.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageDispatcher;
import com.zensarel.game.network.protocol.MessageRegistry;

import java.util.ArrayList;

public abstract class GooglePlayMultiplayerManager {

	/**
	 * Package-private; ShowProgressDialogTask and HideProgressDialogTask read it to call the
	 * activity.
	 */
	GSActivity activity;

	protected String roomId = null;
	// Empty until a room is joined: a message broadcast before then reaches no one.
	protected ArrayList<Participant> participants = new ArrayList<Participant>();
	protected String myParticipantId = null;

	/**
	 * Dispatcher that decodes incoming RealTimeMessage packets, routes them to handlers and takes
	 * them back; getMessageRegistry exposes it to callers.
	 */
	private MessageDispatcher<Message2> messageRegistry;
	/**
	 * Pool that hands out outgoing messages by type byte in getMessageType and takes them back
	 * after sending.
	 */
	private MessageRegistry<Message2> messageTypes;

	public GooglePlayMultiplayerManager(GSActivity activity) {
		super();

		this.activity = activity;
		this.messageRegistry = new MessageDispatcher<Message2>();
		this.messageTypes = new MessageRegistry<Message2>();
	}

	// Picks the role (1 or -1) from the order of the first two participant ids, so both peers agree.
	private void assignServerClientRoles() {
		// Needs at least two participants, which onRoomConnected supplies; with fewer, get(1)
		// throws IndexOutOfBoundsException.
		ArrayList<Participant> participants = getParticipants();
		String self = participants.get(0).getParticipantId();
		// With "b" at index 0 and "a" at index 1, "b" sorts higher, so device "b" gets 1 and "a"
		// gets -1. A device whose list reads ["a","b"] reaches the same result through the else
		// branch, so with two participants the id that sorts higher, ignoring case, gets 1
		// whatever the list order.
		if (self.compareToIgnoreCase(participants.get(1).getParticipantId()) > 0) {
			if (self.equalsIgnoreCase(getMyParticipantId())) {
				NetworkConstants.mode = 1;
			} else {
				NetworkConstants.mode = -1;
			}
		} else {
			if (self.equalsIgnoreCase(getMyParticipantId())) {
				NetworkConstants.mode = -1;
			} else {
				NetworkConstants.mode = 1;
			}
		}

		DebugLog.logError("GooglePlayManaGer::autoSetServerClientGoogle", NetworkConstants.mode);
	}

	public abstract void onRoomJoined();

	public abstract void onRoomLeft();

	public MessageRegistry<Message2> getMessageTypes() {
		return messageTypes;
	}

	public Message2 getMessageType(final byte messageType) {
		return this.messageTypes.obtain(messageType);
	}

	public void onMessageReceived(final RealTimeMessage rtMessage) {
		try {
			// Decode, dispatch, then recycle. An exception at any step is printed and does not
			// reach the caller, and one thrown before recycle skips the recycle call for that
			// message.
			final Message2 message = this.messageRegistry.receive(rtMessage);
			this.messageRegistry.dispatch(message);
			this.messageRegistry.recycle(message);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void onRoomConnected(final Room room) {
		this.setRoomId(room.getRoomId());
		this.setParticipants(room.getParticipants());
		// This device's id is looked up in the room from the signed-in player id; broadcastMessage
		// compares against it to skip this device.
		this.setMyParticipantId(room.getParticipantId(this.activity.getCurrentPlayerId()));
	}

	public void sendMessage(final Message2 message) {
		this.messageTypes.recycle(message);
	}

	public void broadcastMessage(final Message2 message, final boolean reliable) {
		final byte[] messageData = message.getData();

		// Only joined participants other than this device receive the message; before a room is
		// joined there are none.
		for (final Participant p : this.participants) {
			if (p.getParticipantId().equals(this.myParticipantId)) {
				continue;
			}

			if (p.getStatus() != Participant.STATUS_JOINED) {
				continue;
			}

			if (reliable) {
				// The null argument registers no callback, so results of reliable sends are not
				// reported here.
				Games.RealTimeMultiplayer.sendReliableMessage(this.activity.getGameHelper().getApiClient(), null,
						messageData, this.roomId, p.getParticipantId());
			} else {
				Games.RealTimeMultiplayer.sendUnreliableMessage(this.activity.getGameHelper().getApiClient(),
						messageData, this.roomId, p.getParticipantId());
			}
		}

		// Recycled even when no participant received it, so callers must not touch the message
		// after this returns.
		this.messageTypes.recycle(message);
	}

	public void setRoomId(final String roomId) {
		this.roomId = roomId;
	}

	public void setParticipants(final ArrayList<Participant> participants) {
		this.participants = participants;
	}

	public MessageDispatcher<Message2> getMessageRegistry() {
		return this.messageRegistry;
	}

	public void setMyParticipantId(final String myParticipantId) {
		this.myParticipantId = myParticipantId;
	}

	public String getRoomId() {
		return this.roomId;
	}

	public ArrayList<Participant> getParticipants() {
		return this.participants;
	}

	public String getMyParticipantId() {
		return this.myParticipantId;
	}

	public void leaveRoom() {
		final String roomId = this.getRoomId();
		if (roomId != null) {
			Games.RealTimeMultiplayer.leave(this.activity.getGameHelper().getApiClient(), this.activity, roomId);
			// Cleared after leaving, so a second call does nothing; participants and
			// myParticipantId keep their old values.
			this.setRoomId((String) null);
		}
	}

	public void assignRoles() {
		assignServerClientRoles();
	}

	public void showProgressDialog() {
		this.activity.showSignInPrompt();
	}

	public void hideProgressDialog() {
		this.activity.startQuickMatch();
	}

	public void inviteFriends() {
		this.activity.runOnUiThread(new ShowProgressDialogTask(this));
	}

	public void hideProgressDialogOnUiThread() {
		this.activity.runOnUiThread(new HideProgressDialogTask(this));
	}
}
