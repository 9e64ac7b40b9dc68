/*
 * libGDX Pool that builds a new BossDracula only when obtain finds no freed boss, wiring each new
 * one to the owner's listener and attaching it to the parent once.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.BossDracula;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class ActorFactory extends Pool<BossZombie> {
	final ZombiePool owner;
	private final SortableLayer model;
	private final IEntity parent;

	ActorFactory(ZombiePool owner, SortableLayer model, IEntity parent) {
		this.owner = owner;
		this.model = model;
		this.parent = parent;
	}

	protected BossZombie createActor() {
		BossZombie boss;
		boss = new BossDracula(model, parent);
		// Throws ClassCastException unless screenBounds implements Zombie.ZombieListener.
		boss.setListener((Zombie.ZombieListener) owner.screenBounds);
		parent.attachChild(boss);
		return boss;
	}

	@Override
	protected BossZombie newObject() {
		return createActor();
	}
}
