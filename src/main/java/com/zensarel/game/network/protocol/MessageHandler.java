/*
 * Callback that MessageDispatcher runs for a decoded message of its flag.
 */
package com.zensarel.game.network.protocol;

public interface MessageHandler<M extends Message2> {

	public void handle(M pMsg);

}
