/*
 * Client-side handler for messages arriving from the server: each one is forwarded unchanged to
 * the manager's handleActionPing, the same method that PingClientHandler and ServerMessageRelay
 * call.
 */
package com.zensarel.game.zombieage3.multiplayer;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class ServerMessageHandler implements IServerMessageHandler<SocketConnection>
{
    final MultiplayerManager2 manager;

    ServerMessageHandler(MultiplayerManager2 pManager)
    {
        manager = pManager;
    }

    @Override
    public void onHandleMessage(ServerConnector<SocketConnection> pC, IServerMessage pMessage) throws IOException
    {
    	// The server connector pC is ignored; only the message is passed on.
    	manager.handleActionPing(pMessage);
    }
}
