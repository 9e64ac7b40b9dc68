/*
 * Declares a value that is set as a float and read back as an int.
 */
package com.zensarel.game.zombieage3.hero;

public interface Tunable {
	void setValue(float value);
	int getValue();
}
