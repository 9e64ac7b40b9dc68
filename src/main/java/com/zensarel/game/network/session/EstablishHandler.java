/*
 * Server-side handshake handler: it reads the protocol version a client announces and answers with
 * either an established message or a protocol-mismatch rejection. Both replies are borrowed from
 * the shared MessageFactory pool and returned to it after sending. GameServer's constructors fill
 * that pool with these classes.
 */
package com.zensarel.game.network.session;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionEstablishClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionEstablishedServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionRejectedProtocolMissmatchServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessageFlags;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

class EstablishHandler implements
		IClientMessageHandler<SocketConnection> {

	final GameServer server;

	EstablishHandler(GameServer server) {
		this.server = server;
	}

	@Override
	public void onHandleMessage(
			ClientConnector<SocketConnection> pClientConnector,
			final IClientMessage pClientMessage) throws IOException {
		final ConnectionEstablishClientMessage connectionInitClientMessage = (ConnectionEstablishClientMessage) pClientMessage;
		final int protocolVersion = connectionInitClientMessage
				.getProtocolVersion();

		// Only version 1 is accepted; a client announcing 2 or 0 gets the rejection instead.
		if (protocolVersion == 1) {
			final ConnectionEstablishedServerMessage connectionEstablishedServerMessage = (ConnectionEstablishedServerMessage) MessageFactory
					.getInstance().obtainMessage(
							ServerMessageFlags.FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED);
			// A failed send is logged rather than thrown, so the message still reaches
			// recycleMessage below and is returned to the pool.
			try {
				pClientConnector
						.sendServerMessage(connectionEstablishedServerMessage);
			} catch (final IOException e) {
				Debug.e(e);
			}
			MessageFactory.getInstance().recycleMessage(
					connectionEstablishedServerMessage);
		} else {
			final ConnectionRejectedProtocolMissmatchServerMessage connectionRejectedProtocolMissmatchServerMessage = (ConnectionRejectedProtocolMissmatchServerMessage) MessageFactory
					.getInstance()
					.obtainMessage(
							ServerMessageFlags.FLAG_MESSAGE_SERVER_CONNECTION_REJECTED_PROTOCOL_MISSMATCH);
			// The rejection tells the client which version this server speaks; MismatchHandler on
			// the client side reads it back.
			connectionRejectedProtocolMissmatchServerMessage
					.setProtocolVersion((short) 1);
			try {
				pClientConnector
						.sendServerMessage(connectionRejectedProtocolMissmatchServerMessage);
			} catch (final IOException e) {
				Debug.e(e);
			}
			// Recycled even after a failed send, as in the accepted branch.
			MessageFactory.getInstance().recycleMessage(
					connectionRejectedProtocolMissmatchServerMessage);
		}
	}

}
