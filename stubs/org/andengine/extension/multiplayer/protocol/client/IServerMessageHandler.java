// Stand-in for AndEngine's multiplayer extension: handles, on a client, the server messages of the
// flag it is registered for. Runs on the connector's reader thread.
package org.andengine.extension.multiplayer.protocol.client;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.Connection;

public interface IServerMessageHandler<C extends Connection> {
	public void onHandleMessage(final ServerConnector<C> pServerConnector, final IServerMessage pServerMessage) throws IOException;
}
