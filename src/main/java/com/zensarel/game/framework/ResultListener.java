package com.zensarel.game.framework;

/**
 * Listener type that a GameHost hands out through getResultListener.
 */
public interface ResultListener {

	public void onDataReady(String tag, MessageSink byTheWay);

	public void onDone();

	public void onResult(boolean isAdRemoved);
}
