/*
 * Five integer constants, 0 through 4, shared through the interface.
 */
package com.zensarel.game.zombieage3.hero;

public interface WaveMode {
	int MODE_0 = 0;
	int MODE_1 = 1;
	int MODE_2 = 2;
	int MODE_3 = 3;
	int MODE_4 = 4;
}
