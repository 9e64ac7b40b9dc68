/*
 * Picks where game packets come from and go to, using the static NetworkConstants.playerCount and
 * mode values. With playerCount 0, messages go out over the AndEngine socket client or server and
 * are then returned to the MessageFactory pool. Any other count routes them through
 * MultiplayerManager2's client handler.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.network.session.MessageFactory;
import com.zensarel.game.zombieage3.multiplayer.message.PacketMessage;

public class MessageHub
{
	private static MessageHub instance;

	/**
	 * Must run before getInstance, which otherwise returns null.
	 */
	public static void init()
	{
		instance = new MessageHub();
	}

	public static MessageHub getInstance()
	{
		return instance;
	}

	public PacketMessage getMessage(byte id)
    {
		if (NetworkConstants.playerCount != 1)
        {
			return (PacketMessage) MessageFactory.getInstance().obtainMessage(id);
		}
		else
		{
			return (PacketMessage) MultiplayerManager2.getInstance().getClientHandler().getMessageType(id);
		}
	}

	public void sendMessage(PacketMessage msg)
	{
		if (NetworkConstants.playerCount == 0)
		{
			if (NetworkConstants.mode == -1)
			{
				try {
					MultiplayerManager2.getInstance().getServerHandler().getSocketClient().sendClientMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (NetworkConstants.mode == 1)
			{
				try {
					MultiplayerManager2.getInstance().getServerHandler().getSocketServer().sendBroadcastServerMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs even when sending failed or mode is neither -1 nor 1, so msg must not be reused
			// after this call.
			MessageFactory.getInstance().recycleMessage(msg);
		}
		else
		{
			MultiplayerManager2.getInstance().getClientHandler().broadcastMessage(msg, false);
		}
	}
}
