/*
 * Client-side handler that logs an estimated latency when the server's pong arrives. The timestamp
 * it reads is the client's own, echoed back by PingHandler.
 */
package com.zensarel.game.network.session;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionPongServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

class PongHandler implements
		IServerMessageHandler<SocketConnection> {
	
	final GameClient client;
	
	PongHandler(GameClient client) {
		this.client = client;
	}

	@Override
	public void onHandleMessage(
			ServerConnector<SocketConnection> pServerConnector,
			final IServerMessage pServerMessage) throws IOException {
		final ConnectionPongServerMessage connectionPongServerMessage = (ConnectionPongServerMessage) pServerMessage;
		// Half the round trip approximates one-way latency: a ping stamped at 1000 ms and answered
		// at 1080 ms logs "Ping: 40ms". Integer division drops the odd millisecond of an odd round
		// trip.
		Debug.v("Ping: "
				+ ((System.currentTimeMillis() - connectionPongServerMessage
						.getTimestamp()) / 2)
				+ "ms");
	}

}
