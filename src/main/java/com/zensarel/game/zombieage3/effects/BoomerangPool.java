/*
 * Tracks boomerang arc projectiles through a singleton that init builds and getInstance returns,
 * so getInstance is null until init runs. obtain takes a projectile from a BoomerangPoolFactory,
 * resets it and adds it to items. release recycles it and frees it back to the pool, and freeAll
 * releases every tracked projectile.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.ArcProjectile;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BoomerangPool
{
	private static BoomerangPool instance;

	public static BoomerangPool getInstance()
	{
		return instance;
	}

	public static BoomerangPool init(IEntity parent)
	{
		instance = new BoomerangPool(parent);
		return instance;
	}

	private Array<ArcProjectile> items;
	private Pool<ArcProjectile> pool;
	/**
	 * Counts constructions, not obtains; BoomerangPoolFactory increments it only when the pool is
	 * empty and a new projectile must be built.
	 */
	int createdCount = 0;

	private BoomerangPool(IEntity parent)
	{
		items = new Array<ArcProjectile>();
		VertexBufferObjectManager vboManager = RGame.vbo;
		pool = new BoomerangPoolFactory(this, vboManager, parent);
	}

	public void release(final ArcProjectile item)
	{
		item.recycle();
		// The pool is freed only when the removal succeeds, so releasing the same projectile twice
		// recycles it again but never puts it into the free list twice.
		if (items.removeValue(item, false))
		{
			pool.free(item);
		}
	}

	public ArcProjectile obtain()
	{
		ArcProjectile item = pool.obtain();
		item.clearEntityModifiers();
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		item.reset();
		items.add(item);

		return item;
	}

	public int getCreatedCount()
	{
		return createdCount;
	}

	public void freeAll()
	{
		int count = items.size;
		// Walks backwards because release removes the entry from items; a forward loop would skip
		// the element that shifts into the freed slot.
		for (int i = items.size - 1; i >= 0; i--)
		{
			final ArcProjectile item = items.get(i);
			release(item);
		}

		DebugLog.logInfo("SBoomerangPool::freeAll() size = ", count);
	}
}
