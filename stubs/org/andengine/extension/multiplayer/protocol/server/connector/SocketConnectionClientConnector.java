// Stand-in for AndEngine's multiplayer extension: a ClientConnector over a socket connection.
package org.andengine.extension.multiplayer.protocol.server.connector;

import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionClientConnector extends ClientConnector<SocketConnection> {
	public SocketConnectionClientConnector(final SocketConnection pSocketConnection) {
		super(pSocketConnection);
	}

	public static interface ISocketConnectionClientConnectorListener extends IClientConnectorListener<SocketConnection> {
	}
}
