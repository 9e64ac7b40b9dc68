/*
 * Generic base for pools of scene entities: subclasses supply create, EntityPoolFactory builds and
 * attaches new items, and obtain and recycle move items between the live list and the pool.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public abstract class EntityPool<T extends Entity> {
	private Pool<T> pool;
	private Array<T> activeItems;

	protected abstract T create();

	protected EntityPool(IEntity parent) {
		pool = new EntityPoolFactory<T>(this, parent);
		activeItems = new Array<T>();
	}

	protected T obtain() {
		T item = pool.obtain();
		activeItems.add(item);
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		return item;
	}

	public void recycle(T item) {
		item.setVisible(false);
		item.setIgnoreUpdate(true);
		// Only an item found by identity in the live list goes back to the pool, so recycling it
		// twice frees it once.
		if (activeItems.removeValue(item, true)) {
			pool.free(item);
		}
	}

	public void recycleAll() {
		final int SIZE = activeItems.size;
		T item;
		// Walks backward because recycle removes each item from activeItems.
		for (int i = SIZE - 1; i >= 0; i--) {
			item = activeItems.get(i);
			recycle(item);
		}

		activeItems.clear();
	}
}
