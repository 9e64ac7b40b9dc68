/*
 * libGDX Pool that creates a plain Zombie for the SortableLayer only when obtain finds no freed
 * one, setting the owner's screenBounds as its listener and attaching it to parent, so reuse skips
 * both steps.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class ZombieFactory extends Pool<Zombie> {
	final ZombiePool owner;
	private final SortableLayer model;
	private final IEntity parent;

	ZombieFactory(ZombiePool owner, SortableLayer model, IEntity parent) {
		this.owner = owner;
		this.model = model;
		this.parent = parent;
	}

	protected Zombie createEntity() {
		Zombie entity = new Zombie(model, parent);
		entity.setListener((Zombie.ZombieListener) owner.screenBounds);
		parent.attachChild(entity);
		return entity;
	}

	@Override
	protected Zombie newObject() {
		return createEntity();
	}
}
