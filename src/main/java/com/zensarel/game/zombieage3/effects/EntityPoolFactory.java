/*
 * Pool that builds each new entity through EntityPool.create and attaches it to the given parent
 * before first use.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

class EntityPoolFactory<T extends Entity> extends Pool<T> {
	final EntityPool<T> mPool;
	private final IEntity mParent;

	EntityPoolFactory(EntityPool<T> pPool, IEntity pParent) {
		mPool = pPool;
		mParent = pParent;
	}

	@Override
	protected T newObject() {
		T item = mPool.create();
		mParent.attachChild(item);
		return item;
	}
}
