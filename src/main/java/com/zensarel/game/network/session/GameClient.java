/*
 * Client end of the socket multiplayer session: constructing it connects to the host and registers
 * a handler for each server control message (close, established, protocol mismatch, pong). Each
 * handler receives this client, so close and mismatch events can reach the optional
 * ClientListener. close ends the connection.
 */
package com.zensarel.game.network.session;

import java.io.IOException;
import java.net.Socket;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionCloseServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionEstablishedServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionPongServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionRejectedProtocolMissmatchServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessageFlags;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class GameClient extends ServerConnector<SocketConnection> implements
		ServerMessageFlags {
	
	/**
	 * Callbacks for session events the game must react to; they are called from the message
	 * handlers, not from this class.
	 */
	public interface ClientListener {

		void onConnectionClosed();

		void onProtocolMismatch();
	}

	/**
	 * Package-visible so the handlers in this package can reach it; may be null.
	 */
	ClientListener listener;

	public GameClient(String hostIP, int port,
			SocketConnectionServerConnector.ISocketConnectionServerConnectorListener listener,
			ClientListener clientListener) throws IOException {
		// The socket connects inside the constructor, so an unreachable host throws IOException
		// before any handler is registered.
		super(new SocketConnection(new Socket(hostIP, port)), listener);
		this.listener = clientListener;

		registerServerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_CLOSE,
				ConnectionCloseServerMessage.class,
				new CloseHandler(this));

		registerServerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED,
				ConnectionEstablishedServerMessage.class,
				new EstablishedHandler(this));

		registerServerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_REJECTED_PROTOCOL_MISSMATCH,
				ConnectionRejectedProtocolMissmatchServerMessage.class,
				new MismatchHandler(this));		

		registerServerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_PONG,
				ConnectionPongServerMessage.class,
				new PongHandler(this));
	}

	public void close() {
		this.terminate();
	}
}
