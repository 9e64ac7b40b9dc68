/*
 * Declares seven int constants, SHOW_0 to SHOW_6, each valued by its suffix.
 */
package com.zensarel.game.zombieage3.scene;

public interface ShowListener {
	int SHOW_0 = 0;
	int SHOW_1 = 1;
	int SHOW_2 = 2;
	int SHOW_3 = 3;
	int SHOW_4 = 4;
	int SHOW_5 = 5;
	int SHOW_6 = 6;

}
