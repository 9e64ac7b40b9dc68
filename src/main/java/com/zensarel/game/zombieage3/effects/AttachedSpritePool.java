/*
 * Pool of Backup entities for an EntityFactory. A new one is built only when no freed instance is
 * left. It gets the pool's listener and is attached to the parent once, at creation; obtaining a
 * reused instance does not set either again.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class AttachedSpritePool extends Pool<Backup> {
	
	final EntityFactory owner;
	
	private final SortableLayer context;
	private final IEntity parent;
	private final RocketSprite.RocketListener listener;

	AttachedSpritePool(EntityFactory owner, SortableLayer context, IEntity parent, RocketSprite.RocketListener listener) {
		this.owner = owner;
		this.context = context;
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	protected Backup newObject() {
		Backup rocket = new Backup(context, parent);
		rocket.setCallback(listener);
		parent.attachChild(rocket);
		return rocket;
	}
}
