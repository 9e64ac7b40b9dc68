// Stand-in for AndEngine's multiplayer extension: a ServerConnector over a socket connection.
package org.andengine.extension.multiplayer.protocol.client.connector;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionServerConnector extends ServerConnector<SocketConnection> {
	public SocketConnectionServerConnector(final SocketConnection pSocketConnection, final ISocketConnectionServerConnectorListener pSocketConnectionServerConnectorListener) throws IOException {
		super(pSocketConnection, pSocketConnectionServerConnectorListener);
	}

	public static interface ISocketConnectionServerConnectorListener extends IServerConnectorListener<SocketConnection> {
	}
}
