/*
 * Maps each flag to a pool of messages of the class registered for it. parse borrows an instance
 * and fills it with payload bytes. recycle and recycleAll return instances to the pool chosen by
 * each message's own flag.
 */
package com.zensarel.game.network.protocol;

import com.badlogic.gdx.utils.Pool;

import java.util.List;

public class MessageRegistry<M extends Message2> {
	
	private final PoolMap<M> pools = new PoolMap<M>();
	
	public M obtain(final byte pFlag) {
		return pools.obtain(pFlag);
	}
	
	public M parse(final byte pFlag, final byte[] pData) throws Exception {
		M msg = obtain(pFlag);
		// Reached for an unregistered flag, or when the pool could not build an instance.
		if (msg == null) {
			throw new Exception("No message found for pFlag='"
					+ pFlag + "'.");
		}
		msg.setData(pData);
		return msg;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerMessageClass(final byte pFlag, 
			final Class<? extends M> pMessageClass) {
		pools.put(pFlag, (Pool) new MessagePool2(this, pMessageClass));
	}
	
	public void recycle(M pMsg) {
		pools.free(pMsg.getFlag2(), pMsg);
	}

	public void recycleAll(List<? extends M> pMsgList) {
		PoolMap<M> pools = this.pools;
		
		for (int i = pMsgList.size() - 1; i >= 0; i--) {
			M msg = pMsgList.get(i);
			pools.free(msg.getFlag2(), msg);
		}
	}

}
