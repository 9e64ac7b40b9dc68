/*
 * Delivers Message2 dispatches to handleActionShotZombie, the manager method
 * ShotZombieServerHandler also calls for socket messages.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageHandler;

class ShotZombieMessageListener implements MessageHandler<Message2> {
	final MultiplayerManager2 manager;

	ShotZombieMessageListener(MultiplayerManager2 mgr) {
		manager = mgr;
	}

	@Override
	public void handle(Message2 pMessage) {
		// The cast throws ClassCastException for a Message2 that does not implement IMessage.
		manager.handleActionShotZombie((IMessage) pMessage);
	}
}
