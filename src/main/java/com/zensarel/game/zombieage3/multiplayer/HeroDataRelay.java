/*
 * Routes every incoming Message2 to MultiplayerManager2.handleActionHeroData. The cast requires
 * the message to implement IMessage, otherwise a ClassCastException is thrown.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageHandler;

class HeroDataRelay implements MessageHandler<Message2>
{
	final MultiplayerManager2 owner;
	
	HeroDataRelay(MultiplayerManager2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(Message2 pMessage)
	{
		owner.handleActionHeroData((IMessage) pMessage);
	}

}
