/*
 * Decodes incoming real-time multiplayer messages into pooled message objects and routes them to
 * handlers by their one-byte flag. A caller registers a class and a handler for each flag. It then
 * calls receive to decode, dispatch to run the handler and recycle to return the object to its
 * pool.
 */
package com.zensarel.game.network.protocol;

import android.util.SparseArray;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.io.IOException;

public class MessageDispatcher<M extends Message2> {

	private final MessageRegistry<M> registry = new MessageRegistry<M>();
	private final SparseArray<MessageHandler<M>> handlers = new SparseArray<MessageHandler<M>>();
	private RealTimeMessage realTimeMessage;

	/**
	 * The first byte is the flag and the rest is payload; for example, bytes [5, 10, 20] give flag
	 * 5 and content [10, 20]. An empty array throws.
	 */
	private M decode(final byte[] pData) throws Exception {
		final byte msgFlag = pData[0];

		final byte[] content = new byte[pData.length - 1];
		for (int i = 0; i < content.length; i++) {
			content[i] = pData[i + 1];
		}
		return registry.parse(msgFlag, content);
	}
	
	public RealTimeMessage getRealTimeMessage(){
		return this.realTimeMessage;
	}

	public M receive(RealTimeMessage pMsg) throws Exception {
		this.realTimeMessage = pMsg;
		return decode(this.realTimeMessage.getMessageData());
	}

	public void registerHandler(final byte msgFlag,
			final MessageHandler<M> handler) {
		handlers.put(msgFlag, handler);
	}

	public void registerMessageClass(byte msgFlag,
			Class<? extends M> messageClass) {
		registry.registerMessageClass(msgFlag, messageClass);
	}

	public void registerMessage(byte msgFlag, Class<? extends M> messageClass,
			MessageHandler<M> handler) {
		registerMessageClass(msgFlag, messageClass);
		registerHandler(msgFlag, handler);
	}

	public void dispatch(M pMessage) throws IOException {
		// A message whose flag has no handler is silently dropped.
		final MessageHandler<M> mh = handlers.get(pMessage.getFlag2());
		if (mh != null) {
			mh.handle(pMessage);
		}
	}

	public void recycle(M pMsg) {
		registry.recycle(pMsg);
	}

}
