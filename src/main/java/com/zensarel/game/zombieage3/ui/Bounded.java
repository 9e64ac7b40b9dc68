/*
 * Contract for UI entities that hit-test points, report their size and accept data.
 */
package com.zensarel.game.zombieage3.ui;

public interface Bounded
{
	boolean containsPoint(float x, float y);

	float getBoundsWidth();

	float getBoundsHeight();

	public void setData(Object data);
}
