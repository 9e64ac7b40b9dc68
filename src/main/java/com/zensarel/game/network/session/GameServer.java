/*
 * Server end of the socket multiplayer session. Construction registers the server's outgoing
 * control messages with the shared MessageFactory pool. Each accepted socket then gets a fresh
 * client connector wired with close, establish and ping handlers, plus any game messages queued
 * through registerClientMessage. shutdown broadcasts a close message before terminating. Game
 * messages must be queued before clients connect, because each connector copies the queue only
 * when it is created.
 */
package com.zensarel.game.network.session;

import com.badlogic.gdx.utils.Array;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessageFlags;
import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionCloseClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionEstablishClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionPingClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionCloseServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionEstablishedServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionPongServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionRejectedProtocolMissmatchServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessageFlags;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

public class GameServer extends SocketServer implements ClientMessageFlags,
		ServerMessageFlags{
	/**
	 * Game message registrations kept here and replayed onto every connector built afterwards.
	 */
	private Array<PendingHandler> pendingHandlers;
	/**
	 * Holds only the most recently created connector; each new client replaces it.
	 */
	private SocketConnectionClientConnector connector;
	/**
	 * Registers the same four outgoing message classes as the public constructor, but passes no
	 * connector listener to the base server.
	 */
	private GameServer(final int port) {
		super(port);
		pendingHandlers = new Array<GameServer.PendingHandler>();
		// EstablishHandler and PingHandler obtain their replies from this pool by flag, so these
		// registrations must happen before any client connects.
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED,
				ConnectionEstablishedServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_REJECTED_PROTOCOL_MISSMATCH,
				ConnectionRejectedProtocolMissmatchServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_PONG,
				ConnectionPongServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_CLOSE,
				ConnectionCloseServerMessage.class);
	}

	public GameServer(final int port,
			ClientConnector.IClientConnectorListener pClientConnectorListener) {
		super(port, pClientConnectorListener);
		pendingHandlers = new Array<GameServer.PendingHandler>();
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED,
				ConnectionEstablishedServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_REJECTED_PROTOCOL_MISSMATCH,
				ConnectionRejectedProtocolMissmatchServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_PONG,
				ConnectionPongServerMessage.class);
		MessageFactory.getInstance().registerMessage(
				FLAG_MESSAGE_SERVER_CONNECTION_CLOSE,
				ConnectionCloseServerMessage.class);
	}

	@Override
	protected SocketConnectionClientConnector newClientConnector(
			final SocketConnection pSocketConnection) throws IOException {
		// The base SocketServer calls this for each accepted connection; it delegates to
		// createConnector, which is protected and can be overridden.
		return createConnector(pSocketConnection);
	}
	
	protected SocketConnectionClientConnector createConnector(
			final SocketConnection pSocketConnection) throws IOException{
		connector = new SocketConnectionClientConnector(pSocketConnection);
		
		// The built-in handshake handlers are registered before the queued game handlers.
		connector.registerClientMessage(
				FLAG_MESSAGE_CLIENT_CONNECTION_CLOSE,
				ConnectionCloseClientMessage.class,
				new CloseClientHandler(this));

		connector.registerClientMessage(
				FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH,
				ConnectionEstablishClientMessage.class,
				new EstablishHandler(this));

		connector.registerClientMessage(
				FLAG_MESSAGE_CLIENT_CONNECTION_PING,
				ConnectionPingClientMessage.class,
				new PingHandler(this));			
		// Replays every queued registration, so a registration queued after this point reaches
		// only clients that connect later.
		for (PendingHandler handler : pendingHandlers) {
			connector.registerClientMessage(handler.flag, handler.messageClass,
					handler.handler);
		}
		return connector;
	}
	
	public void shutdown(){
		// A failed broadcast is logged, and terminate still runs afterwards.
		try {
			this.sendBroadcastServerMessage(new ConnectionCloseServerMessage());
		} catch (final Exception e) {
			Debug.e(e);
		}
		this.terminate();
	}
	
	/**
	 * Holds the flag, message class and handler of one queued registration until a connector is
	 * created.
	 */
	private class PendingHandler{
		public short flag;
		public Class<? extends IClientMessage> messageClass;
		public IClientMessageHandler<SocketConnection> handler;
		public PendingHandler(short flag,
				Class<? extends IClientMessage> messageClass,
				IClientMessageHandler<SocketConnection> handler){
			this.flag = flag;
			this.messageClass = messageClass;
			this.handler = handler;
		}
	}
	
	/**
	 * Register new message.
	 * It is registered on every client connector created afterwards.
	 * */
	public void registerClientMessage(short flag,
			Class<? extends IClientMessage> messageClass,
			IClientMessageHandler<SocketConnection> handler){
		// Only queues the registration; connectors that already exist are not updated.
		pendingHandlers.add(new PendingHandler(flag, messageClass, handler));
	}
}
