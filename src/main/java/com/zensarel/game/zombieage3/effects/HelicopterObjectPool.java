/*
 * Pool that builds helicopters for HelicopterPool when no freed one is left. Each new helicopter
 * is marked active and attached to the parent here, only once. HelicopterPool.spawn resets the
 * rest of its state on every obtain.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class HelicopterObjectPool extends Pool<Helicopter> {

	final HelicopterPool owner;

	private final IEntity parent;
	private final IEntity scene;
	private final SortableLayer context;

	HelicopterObjectPool(HelicopterPool owner, SortableLayer context,
			IEntity parent, IEntity scene) {
		this.owner = owner;
		this.context = context;
		this.parent = parent;
		this.scene = scene;
	}

	@Override
	protected Helicopter newObject() {
		Helicopter heli = new Helicopter(context, parent, scene);
		heli.setActive(true);
		heli.attachTo(parent);
		return heli;
	}
}
