/*
 * Pool that builds obstacles for ObstaclePool. It attaches each new obstacle and its health bar to
 * the parent and raises the owner's spawnCount, which counts constructions, not obtains.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Obstacle;

import org.andengine.entity.IEntity;

class ObstaclePool2 extends Pool<Obstacle> {

	final ObstaclePool owner;

	private final IEntity parent;

	ObstaclePool2(ObstaclePool owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}
	
	@Override
	protected Obstacle newObject() {
		Obstacle obs = new Obstacle(TextureCache.getRegion("obs_0.png"));
		obs.attachTo(parent);
		obs.attachHealthBar(parent);
		owner.spawnCount++;
		return obs;
	}
}
