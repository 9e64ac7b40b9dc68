/*
 * Client-side handler for the server's handshake acceptance. It only writes a debug log line; no
 * state in GameClient changes when the connection is established.
 */
package com.zensarel.game.network.session;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

class EstablishedHandler implements
		IServerMessageHandler<SocketConnection> {
	
	final GameClient client;
	
	EstablishedHandler(GameClient client) {
		this.client = client;
	}

	@Override
	public void onHandleMessage(
			ServerConnector<SocketConnection> pServerConnector,
			final IServerMessage pServerMessage) throws IOException {
		// Registered in GameClient so the acceptance message has a decoder and a handler, even
		// though nothing else reacts to it.
		Debug.d("CLIENT: Connection established.");
	}

}
