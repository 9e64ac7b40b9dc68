/*
 * Operations a zombie behaviour offers beyond WaveMode: actions, point tests, sprite clearing,
 * reset, attack and offsets.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.gameplay.Zombie;

public interface ZombieBehavior extends WaveMode {

	void setAction(Zombie data, int value);

	boolean containsPoint(float x, float y);

	Zombie clearSprites();

	void reset2();

	void attack();

	float getOffsetX();

	float getOffsetY();
}
