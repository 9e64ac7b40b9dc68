/*
 * Socket-side route into MultiplayerManager2.handleMoveHero: each server message from the
 * AndEngine connector reaches the same method that MoveHeroMessageListener reaches through
 * Message2 dispatch.
 */
package com.zensarel.game.zombieage3.multiplayer;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class MoveHeroServerHandler implements IServerMessageHandler<SocketConnection> {
	final MultiplayerManager2 manager;

	MoveHeroServerHandler(MultiplayerManager2 mgr) {
		manager = mgr;
	}

	@Override
	public void onHandleMessage(ServerConnector<SocketConnection> pConnector, IServerMessage pServerMessage)
			throws IOException {
		// The message is passed through without a cast or copy, and the connector argument is
		// unused.
		manager.handleMoveHero(pServerMessage);
	}
}
