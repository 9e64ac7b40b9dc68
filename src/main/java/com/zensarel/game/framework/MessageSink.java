/*
 * Receives string messages, either alone or with a PurchaseInfoLog attached.
 */
package com.zensarel.game.framework;

import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

public interface MessageSink {

	public void onMessage(String msg);

	public void onMessageWithData(String msg, PurchaseInfoLog data);
}
