/*
 * Server-side handler: each client message the server passes in is forwarded unchanged to the
 * owner's handleActionTakeDamageHero, which ChatMessageRelay also calls, on the
 * MultiplayerManager2 fixed at construction.
 */
package com.zensarel.game.zombieage3.multiplayer;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

class TakeDamageHeroClientHandler implements IClientMessageHandler<SocketConnection>
{
    final MultiplayerManager2 owner;

    TakeDamageHeroClientHandler(MultiplayerManager2 pOwner)
    {
        owner = pOwner;
    }

    @Override
    public void onHandleMessage(ClientConnector<SocketConnection> pC, IClientMessage pMessage) throws IOException
    {
    	// The client connector pC is not passed on, so the owner sees only the message.
    	owner.handleActionTakeDamageHero(pMessage);
    }
}
