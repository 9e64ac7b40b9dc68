/*
 * Lets the AndEngine socket client deliver incoming server messages to MultiplayerManager2,
 * calling handleActionGameCommand with each one and leaving the ServerConnector argument unused.
 */
package com.zensarel.game.zombieage3.multiplayer;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class GameCommandServerHandler implements IServerMessageHandler<SocketConnection> {
	final MultiplayerManager2 manager;
	
	GameCommandServerHandler(MultiplayerManager2 mgr){
		manager = mgr;
	}
	
	@Override
	public void onHandleMessage(ServerConnector<SocketConnection> pConnector, IServerMessage pServerMessage) throws IOException {
		// Exceptions from the manager are not caught here and pass out of onHandleMessage to its
		// caller.
		manager.handleActionGameCommand(pServerMessage);
	}
}
