/*
 * Handles client-side connection events from the AndEngine server connector. A started connection
 * is logged and calls the owner's onConnected, and a terminated one calls onDisconnected.
 * connectToServer attaches one instance to each GameClient it creates.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

import com.zensarel.game.fw.core.DebugLog;

class ServerConnectorListener implements SocketConnectionServerConnector.ISocketConnectionServerConnectorListener {
	final MultiplayerManager owner;
	
	ServerConnectorListener(MultiplayerManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStarted(
			ServerConnector<SocketConnection> pServerConnector) {
		DebugLog.logError("Connected!");
		owner.onConnected();
	}

	@Override
	public void onTerminated(
			ServerConnector<SocketConnection> pServerConnector) {
		owner.onDisconnected();
	}
	
	
}
