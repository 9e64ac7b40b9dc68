package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.gameplay.ActionData;

/**
 * Actions and point and offset queries that a zombie behaviour adds on top of WaveMode.
 */
public interface ZombieBehavior extends WaveMode {

	void setAction(ActionData data, int value);

	boolean containsPoint(float x, float y);

	ActionData clearSprites();

	void reset2();

	void attack();

	float getOffsetX();

	float getOffsetY();
}
