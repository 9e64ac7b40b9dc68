// Stand-in for AndEngine's multiplayer extension: the server's end of the connection to one client.
// Reads the client's messages and hands each to the handler registered for its flag; sends server
// messages to that client.
package org.andengine.extension.multiplayer.protocol.server.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.shared.Connection;
import org.andengine.extension.multiplayer.protocol.shared.Connector;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;

public class ClientConnector<C extends Connection> extends Connector<C> {
	private final MessagePool<IClientMessage> mClientMessagePool = new MessagePool<IClientMessage>();
	private final HashMap<Short, IClientMessageHandler<C>> mClientMessageHandlers = new HashMap<Short, IClientMessageHandler<C>>();
	private final ArrayList<IClientConnectorListener<C>> mClientConnectorListeners = new ArrayList<IClientConnectorListener<C>>();

	public ClientConnector(final C pConnection) {
		super(pConnection);
	}

	/**
	 * Registering a flag again replaces its class and handler.
	 */
	public void registerClientMessage(final short pFlag, final Class<? extends IClientMessage> pClientMessageClass, final IClientMessageHandler<C> pClientMessageHandler) {
		this.mClientMessagePool.registerMessage(pFlag, pClientMessageClass);
		synchronized(this.mClientMessageHandlers) {
			this.mClientMessageHandlers.put(pFlag, pClientMessageHandler);
		}
	}

	public void addClientConnectorListener(final IClientConnectorListener<C> pClientConnectorListener) {
		if(pClientConnectorListener != null) {
			synchronized(this.mClientConnectorListeners) {
				this.mClientConnectorListeners.add(pClientConnectorListener);
			}
		}
	}

	public void sendServerMessage(final IServerMessage pServerMessage) throws IOException {
		this.sendMessage(pServerMessage);
	}

	@Override
	protected void read(final DataInputStream pDataInputStream) throws IOException {
		final short flag = pDataInputStream.readShort();
		final IClientMessage clientMessage = this.mClientMessagePool.obtainMessage(flag);
		final IClientMessageHandler<C> handler;
		synchronized(this.mClientMessageHandlers) {
			handler = this.mClientMessageHandlers.get(flag);
		}
		if(clientMessage == null || handler == null) {
			/* The length of an unknown message is unknown, so the rest of the stream cannot be read. */
			throw new IOException("No client message registered for flag " + flag);
		}
		clientMessage.read(pDataInputStream);
		try {
			handler.onHandleMessage(this, clientMessage);
		} finally {
			this.mClientMessagePool.recycleMessage(clientMessage);
		}
	}

	@Override
	protected void onStarted() {
		for(final IClientConnectorListener<C> listener : this.getListeners()) {
			listener.onStarted(this);
		}
	}

	@Override
	protected void onTerminated() {
		for(final IClientConnectorListener<C> listener : this.getListeners()) {
			listener.onTerminated(this);
		}
	}

	private ArrayList<IClientConnectorListener<C>> getListeners() {
		synchronized(this.mClientConnectorListeners) {
			return new ArrayList<IClientConnectorListener<C>>(this.mClientConnectorListeners);
		}
	}

	public static interface IClientConnectorListener<C extends Connection> {
		public void onStarted(final ClientConnector<C> pClientConnector);

		public void onTerminated(final ClientConnector<C> pClientConnector);
	}
}
