/*
 * Server-side handler for a client's connection-close message. It logs the event and terminates
 * only that client's connector, leaving the server and other clients running.
 */
package com.zensarel.game.network.session;

import com.zensarel.game.fw.core.DebugLog;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class CloseClientHandler implements
		IClientMessageHandler<SocketConnection> {
	final GameServer server;

	CloseClientHandler(GameServer server) {
		this.server = server;
	}

	@Override
	public void onHandleMessage(
			ClientConnector<SocketConnection> pClientConnector,
			final IClientMessage pClientMessage) throws IOException {
		DebugLog.logError("Server report FLAG_MESSAGE_SERVER_CONNECTION_CLOSE");
		// The connector passed in belongs to the client that sent the close message.
		pClientConnector.terminate();
	}

}
