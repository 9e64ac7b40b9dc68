/*
 * Horizontal alignment codes: left 0, center 1, right 2.
 */
package com.zensarel.game.fw.scene;

public interface Align {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
}
