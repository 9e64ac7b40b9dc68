/*
 * Adapts the MessageHandler interface to MultiplayerManager2: each Message2 is cast to IMessage
 * and passed to the owner's handleActionTakeDamageHero, so a Message2 that is not an IMessage
 * throws ClassCastException.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageHandler;

class ChatMessageRelay implements MessageHandler<Message2> {
    final MultiplayerManager2 owner;

    ChatMessageRelay(MultiplayerManager2 pOwner) {
        owner = pOwner;
    }

    @Override
    public void handle(Message2 pMessage) {
        owner.handleActionTakeDamageHero((IMessage) pMessage);
    }
}
