package com.zensarel.game.zombieage3.gameplay;

/**
 * A spawnable unit's table data, as Zombie holds it: type, category, reward, speed and max hp, and
 * a fresh copy to level up on its own.
 */
public interface SceneLoadStarter {
	int getCategory();

	float getReward();

	float getSpeed();

	int getMaxHp();

	SceneLoadStarter duplicate();

	int getType();
}
