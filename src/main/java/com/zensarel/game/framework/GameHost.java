/*
 * Gives the game a rating action, a market link and a ResultListener.
 */
package com.zensarel.game.framework;

public interface GameHost {

	public static final int STATE_DEFAULT = 0;

	public void rateMe();

	public String getMarketLink();

	public ResultListener getResultListener();
}
