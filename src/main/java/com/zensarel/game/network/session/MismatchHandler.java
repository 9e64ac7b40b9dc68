/*
 * Client-side handler for the server's protocol-mismatch rejection. It reads the version the
 * server reported and then, if a listener is set, notifies the GameClient's listener through
 * onProtocolMismatch.
 */
package com.zensarel.game.network.session;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionRejectedProtocolMissmatchServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class MismatchHandler implements
		IServerMessageHandler<SocketConnection> {	
	
	final GameClient client;
	
	MismatchHandler(GameClient client) {
		this.client = client;
	}

	@Override
	public void onHandleMessage(
			ServerConnector<SocketConnection> pServerConnector,
			final IServerMessage pServerMessage) throws IOException {
		// The cast holds because GameClient registers this handler only for the rejection flag and
		// its message class.
		final ConnectionRejectedProtocolMissmatchServerMessage connectionRejectedProtocolMissmatchServerMessage = (ConnectionRejectedProtocolMissmatchServerMessage) pServerMessage;
		final int protocolVersion = connectionRejectedProtocolMissmatchServerMessage
				.getProtocolVersion();

		if (protocolVersion <= 1) {
			// Lower protocol versions are not handled.
		} else {
			// Higher protocol versions are not handled.
		}
		
		// The listener is told in every case, whether the server's version is lower than, equal to
		// or higher than 1.
		if (client.listener != null) {
			client.listener.onProtocolMismatch();
		}
	}

}
