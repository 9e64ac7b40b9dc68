/*
 * Client-side handler for the server's close message. It logs the event and, if a listener was
 * set, tells the GameClient's listener that the connection is closed.
 */
package com.zensarel.game.network.session;

import com.zensarel.game.fw.core.DebugLog;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class CloseHandler implements
		IServerMessageHandler<SocketConnection> {
	final GameClient client;
	
	CloseHandler(GameClient client) {
		this.client = client;
	}

	@Override
	public void onHandleMessage(
			ServerConnector<SocketConnection> pServerConnector,
			final IServerMessage pServerMessage) throws IOException {
		DebugLog.logError("Client report FLAG_MESSAGE_SERVER_CONNECTION_CLOSE");
		// The listener is optional in GameClient, so it must be null-checked before being
		// notified.
		if (client.listener != null) {
			client.listener.onConnectionClosed();
		}
	}

}
