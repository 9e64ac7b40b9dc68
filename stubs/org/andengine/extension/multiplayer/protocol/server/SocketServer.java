// Stand-in for AndEngine's multiplayer extension: a TCP server. start() binds its port on this
// machine's loopback address and runs a thread that accepts clients; for each socket it makes a
// ClientConnector through newClientConnector, gives it the listener passed in the constructor and
// starts its connection. Broadcasts go to every connector not yet terminated.
package org.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector.IClientConnectorListener;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public abstract class SocketServer extends Thread {
	private final int mPort;
	private final IClientConnectorListener<SocketConnection> mClientConnectorListener;
	private final ArrayList<ClientConnector<SocketConnection>> mClientConnectors = new ArrayList<ClientConnector<SocketConnection>>();
	private ServerSocket mServerSocket;
	private volatile boolean mRunning;
	private volatile boolean mTerminated;

	private final IClientConnectorListener<SocketConnection> mConnectorRemover = new IClientConnectorListener<SocketConnection>() {
		@Override
		public void onStarted(final ClientConnector<SocketConnection> pClientConnector) {
		}

		@Override
		public void onTerminated(final ClientConnector<SocketConnection> pClientConnector) {
			synchronized(SocketServer.this.mClientConnectors) {
				SocketServer.this.mClientConnectors.remove(pClientConnector);
			}
		}
	};

	public SocketServer(final int pPort) {
		this(pPort, null);
	}

	public SocketServer(final int pPort, final IClientConnectorListener<SocketConnection> pClientConnectorListener) {
		this.mPort = pPort;
		this.mClientConnectorListener = pClientConnectorListener;
		this.setDaemon(true);
		this.setName("SocketServer " + pPort);
	}

	protected abstract ClientConnector<SocketConnection> newClientConnector(final SocketConnection pSocketConnection) throws IOException;

	public boolean isRunning() {
		return this.mRunning;
	}

	/**
	 * Binds the port before the accepting thread starts, so clients can connect as soon as this
	 * returns. If the port cannot be bound, the failure is printed and the server does not run.
	 */
	@Override
	public synchronized void start() {
		try {
			final ServerSocket serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.mPort));
			this.mServerSocket = serverSocket;
		} catch (final IOException e) {
			e.printStackTrace();
			return;
		}
		this.mRunning = true;
		super.start();
	}

	@Override
	public void run() {
		try {
			while(!this.mTerminated) {
				final Socket socket = this.mServerSocket.accept();
				try {
					final ClientConnector<SocketConnection> clientConnector = this.newClientConnector(new SocketConnection(socket));
					clientConnector.addClientConnectorListener(this.mConnectorRemover);
					clientConnector.addClientConnectorListener(this.mClientConnectorListener);
					synchronized(this.mClientConnectors) {
						this.mClientConnectors.add(clientConnector);
					}
					if(this.mTerminated) {
						clientConnector.terminate();
					} else {
						clientConnector.getConnection().start();
					}
				} catch (final IOException e) {
					e.printStackTrace();
					socket.close();
				}
			}
		} catch (final IOException e) {
			if(!this.mTerminated) {
				e.printStackTrace();
			}
		} finally {
			this.terminate();
		}
	}

	/**
	 * Sends pServerMessage to every client. A client whose send fails is disconnected; the others
	 * still get it. Does nothing unless the server runs.
	 */
	public void sendBroadcastServerMessage(final IServerMessage pServerMessage) {
		if(!this.mRunning) {
			return;
		}
		for(final ClientConnector<SocketConnection> clientConnector : this.getClientConnectors()) {
			try {
				clientConnector.sendServerMessage(pServerMessage);
			} catch (final IOException e) {
				e.printStackTrace();
				clientConnector.terminate();
			}
		}
	}

	/**
	 * Stops accepting and closes every client's connection.
	 */
	public void terminate() {
		synchronized(this) {
			if(this.mTerminated) {
				return;
			}
			this.mTerminated = true;
			this.mRunning = false;
		}
		if(this.mServerSocket != null) {
			try {
				this.mServerSocket.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		for(final ClientConnector<SocketConnection> clientConnector : this.getClientConnectors()) {
			clientConnector.terminate();
		}
	}

	private ArrayList<ClientConnector<SocketConnection>> getClientConnectors() {
		synchronized(this.mClientConnectors) {
			return new ArrayList<ClientConnector<SocketConnection>>(this.mClientConnectors);
		}
	}
}
