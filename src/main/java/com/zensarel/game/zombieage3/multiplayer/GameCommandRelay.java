/*
 * Passes every incoming Message2 on to MultiplayerManager2.handleActionGameCommand. The cast
 * requires the message to implement IMessage, otherwise ClassCastException is thrown.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageHandler;

class GameCommandRelay implements MessageHandler<Message2>
{
	final MultiplayerManager2 owner;
	
	GameCommandRelay(MultiplayerManager2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(Message2 pMessage)
	{
		owner.handleActionGameCommand((IMessage) pMessage);
	}

}
