/*
 * Server-side reply to a client ping: it borrows a pong message from MessageFactory, copies the
 * ping's timestamp into it and sends it back to the same client.
 */
package com.zensarel.game.network.session;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionPingClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionPongServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessageFlags;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

class PingHandler implements
		IClientMessageHandler<SocketConnection> {
	
	final GameServer server;
	
	PingHandler(GameServer server) {
		this.server = server;
	}

	@Override
	public void onHandleMessage(
			ClientConnector<SocketConnection> pClientConnector,
			final IClientMessage pClientMessage) throws IOException {
		final ConnectionPongServerMessage connectionPongServerMessage = (ConnectionPongServerMessage) MessageFactory
				.getInstance().obtainMessage(
						ServerMessageFlags.FLAG_MESSAGE_SERVER_CONNECTION_PONG);
		// The timestamp is echoed unchanged, so the client measures the round trip against its own
		// clock and any server clock skew does not matter.
		connectionPongServerMessage.setTimestamp(((ConnectionPingClientMessage) pClientMessage).getTimestamp());
		// A send failure is logged rather than thrown, so one broken client does not raise an
		// exception out of the handler.
		try {
			pClientConnector.sendServerMessage(connectionPongServerMessage);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

}
