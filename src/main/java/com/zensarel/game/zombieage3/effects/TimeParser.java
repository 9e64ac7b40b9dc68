package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.ParentContext;

import org.andengine.entity.IEntity;

/**
 * Creates the layered animations (explosions, smoke, ice, heal, skill) for ExplosionPool2. Each
 * is attached to the parent once at creation; its sprites live in the given context.
 */
class TimeParser extends Pool<GameEntity> {

	final ExplosionPool2 owner;
	private final ParentContext context;
	private final IEntity parent;

	TimeParser(ExplosionPool2 owner, ParentContext context, IEntity parent) {
		this.owner = owner;
		this.context = context;
		this.parent = parent;
	}

	@Override
	protected GameEntity newObject() {
		GameEntity animation = new GameEntity(context);
		parent.attachChild(animation);
		owner.count++;
		return animation;
	}
}
