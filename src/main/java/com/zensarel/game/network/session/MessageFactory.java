/*
 * Process-wide message pool keyed by flag, created lazily on the first getInstance call. A class
 * must be registered for a flag before obtainMessage is called for that flag; GameServer registers
 * its replies when it is constructed.
 */
package com.zensarel.game.network.session;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;

public class MessageFactory {
	private static MessageFactory instance = null;

	private MessagePool<IMessage> pool = new MessagePool<IMessage>();

	public static MessageFactory getInstance() {
		if (instance == null) {
			instance = new MessageFactory();
		}
		return instance;
	}

	public IMessage obtainMessage(short flag) {
		return pool.obtainMessage(flag);
	}

	public void recycleMessage(IMessage pMsg) {
		pool.recycleMessage(pMsg);
	}

	public void registerMessage(short flag,
			Class<? extends IMessage> pMessageClass) {
		pool.registerMessage(flag, pMessageClass);
	}
}
