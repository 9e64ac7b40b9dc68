// Stand-in for AndEngine's multiplayer extension: a Connection over a TCP socket.
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends Connection {
	private final Socket mSocket;

	public SocketConnection(final Socket pSocket) throws IOException {
		super(pSocket.getInputStream(), pSocket.getOutputStream());
		this.mSocket = pSocket;
		this.mSocket.setTcpNoDelay(true);
	}

	public Socket getSocket() {
		return this.mSocket;
	}

	@Override
	protected void onTerminate() {
		try {
			this.mSocket.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
