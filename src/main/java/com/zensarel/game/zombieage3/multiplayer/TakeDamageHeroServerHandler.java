/*
 * Binds AndEngine's per-message socket callback to one MultiplayerManager2 fixed at construction.
 * No filtering or decoding happens here, so whatever the connector routes to this handler reaches
 * the manager unchanged.
 */
package com.zensarel.game.zombieage3.multiplayer;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

/**
 * Routes hero damage messages to handleActionTakeDamageHero on MultiplayerManager2; the connector
 * argument is never used.
 */
class TakeDamageHeroServerHandler implements IServerMessageHandler<SocketConnection> {
	final MultiplayerManager2 manager;
	
	TakeDamageHeroServerHandler(MultiplayerManager2 mgr){
		manager = mgr;
	}
	
	@Override
	public void onHandleMessage(ServerConnector<SocketConnection> pConnector, IServerMessage pServerMessage) throws IOException {
		// Nothing is caught, so any exception from the manager call, IOException included,
		// propagates out of onHandleMessage.
		manager.handleActionTakeDamageHero(pServerMessage);
	}
}
