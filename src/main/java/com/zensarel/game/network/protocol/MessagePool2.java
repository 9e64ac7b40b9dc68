/*
 * Pool that creates messages of one registered class through its no-argument constructor. If
 * instantiation fails, the error is logged and null is returned, which MessageRegistry.parse turns
 * into an exception.
 */
package com.zensarel.game.network.protocol;

import com.badlogic.gdx.utils.Pool;

import org.andengine.util.debug.Debug;

class MessagePool2 extends Pool<Message2> {

	final MessageRegistry registry;
	private final Class<Message2> messageClass;

	@SuppressWarnings("unchecked")
	MessagePool2(MessageRegistry registry, Class<? extends Message2> messageClass) {
		this.registry = registry;
		this.messageClass = (Class<Message2>) messageClass;
	}

	@Override
	protected Message2 newObject() {
		return create();
	}

	protected Message2 create() {
		Message2 result = null;

		try {
			 result = messageClass.newInstance();
		} catch (Throwable pThrowable) {
			Debug.e(pThrowable);
		}

		return result;
	}

}
