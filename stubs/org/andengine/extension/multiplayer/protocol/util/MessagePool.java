// Stand-in for AndEngine's multiplayer extension: pools of message instances, one pool per flag.
// New instances come from the registered class's public no-argument constructor. Safe to use from
// the connectors' reader threads and the game thread at once.
package org.andengine.extension.multiplayer.protocol.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class MessagePool<M extends IMessage> {
	private final HashMap<Short, Class<? extends M>> mMessageClasses = new HashMap<Short, Class<? extends M>>();
	private final HashMap<Short, ArrayList<M>> mFreeMessages = new HashMap<Short, ArrayList<M>>();

	/**
	 * Registering a flag again replaces its class and drops the instances pooled for it.
	 */
	public synchronized void registerMessage(final short pFlag, final Class<? extends M> pMessageClass) {
		this.mMessageClasses.put(pFlag, pMessageClass);
		this.mFreeMessages.put(pFlag, new ArrayList<M>());
	}

	/**
	 * @return a pooled or new instance of the class registered for pFlag, or null if none is.
	 */
	public synchronized M obtainMessage(final short pFlag) {
		final ArrayList<M> free = this.mFreeMessages.get(pFlag);
		if(free == null) {
			return null;
		}
		if(!free.isEmpty()) {
			return free.remove(free.size() - 1);
		}
		try {
			return this.mMessageClasses.get(pFlag).getDeclaredConstructor().newInstance();
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot create a message for flag " + pFlag, e);
		}
	}

	/**
	 * The message goes back to the pool of its own flag, if that flag holds its class.
	 */
	public synchronized void recycleMessage(final M pMessage) {
		final short flag = pMessage.getFlag();
		final Class<? extends M> messageClass = this.mMessageClasses.get(flag);
		if(messageClass == pMessage.getClass()) {
			final ArrayList<M> free = this.mFreeMessages.get(flag);
			for(int i = free.size() - 1; i >= 0; i--) {
				if(free.get(i) == pMessage) {
					return;
				}
			}
			free.add(pMessage);
		}
	}
}
