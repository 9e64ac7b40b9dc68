/*
 * Receives client-session events for a MultiplayerManager; closed-connection and protocol-mismatch
 * notifications are accepted and ignored, changing no state.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.network.session.GameClient;

class ConnectionListener2 implements GameClient.ClientListener
{
	final MultiplayerManager owner;
	
	ConnectionListener2(MultiplayerManager owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionClosed()
	{
	}

	@Override
	public void onProtocolMismatch()
	{
	}
}
