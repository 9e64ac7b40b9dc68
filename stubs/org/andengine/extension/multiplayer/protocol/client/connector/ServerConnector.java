// Stand-in for AndEngine's multiplayer extension: a client's end of the connection to the server.
// Reads the server's messages and hands each to the handler registered for its flag; sends client
// messages to the server. Reading begins when getConnection().start() is called.
package org.andengine.extension.multiplayer.protocol.client.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.shared.Connection;
import org.andengine.extension.multiplayer.protocol.shared.Connector;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;

public class ServerConnector<C extends Connection> extends Connector<C> {
	private final MessagePool<IServerMessage> mServerMessagePool = new MessagePool<IServerMessage>();
	private final HashMap<Short, IServerMessageHandler<C>> mServerMessageHandlers = new HashMap<Short, IServerMessageHandler<C>>();
	private final IServerConnectorListener<C> mServerConnectorListener;

	public ServerConnector(final C pConnection, final IServerConnectorListener<C> pServerConnectorListener) throws IOException {
		super(pConnection);
		this.mServerConnectorListener = pServerConnectorListener;
	}

	/**
	 * Registering a flag again replaces its class and handler.
	 */
	public void registerServerMessage(final short pFlag, final Class<? extends IServerMessage> pServerMessageClass, final IServerMessageHandler<C> pServerMessageHandler) {
		this.mServerMessagePool.registerMessage(pFlag, pServerMessageClass);
		synchronized(this.mServerMessageHandlers) {
			this.mServerMessageHandlers.put(pFlag, pServerMessageHandler);
		}
	}

	public void sendClientMessage(final IClientMessage pClientMessage) throws IOException {
		this.sendMessage(pClientMessage);
	}

	@Override
	protected void read(final DataInputStream pDataInputStream) throws IOException {
		final short flag = pDataInputStream.readShort();
		final IServerMessage serverMessage = this.mServerMessagePool.obtainMessage(flag);
		final IServerMessageHandler<C> handler;
		synchronized(this.mServerMessageHandlers) {
			handler = this.mServerMessageHandlers.get(flag);
		}
		if(serverMessage == null || handler == null) {
			/* The length of an unknown message is unknown, so the rest of the stream cannot be read. */
			throw new IOException("No server message registered for flag " + flag);
		}
		serverMessage.read(pDataInputStream);
		try {
			handler.onHandleMessage(this, serverMessage);
		} finally {
			this.mServerMessagePool.recycleMessage(serverMessage);
		}
	}

	@Override
	protected void onStarted() {
		if(this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onStarted(this);
		}
	}

	@Override
	protected void onTerminated() {
		if(this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onTerminated(this);
		}
	}

	public static interface IServerConnectorListener<C extends Connection> {
		public void onStarted(final ServerConnector<C> pServerConnector);

		public void onTerminated(final ServerConnector<C> pServerConnector);
	}
}
