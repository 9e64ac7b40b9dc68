/*
 * Hands out explosion sprites from a pool, with at most 150 live at once. obtain gives kind 2 a
 * random texture and resets visibility, alpha, scale and modifiers for any kind, while release
 * resets the sprite, hides it, moves it to -500,-500 and returns it only if it was live.
 * initialize must run before getInstance returns an instance.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Missile;

import org.andengine.entity.IEntity;

/**
 * Pools explosion sprites and keeps the active ones in an array.
 */
public class ExplosionPool {
	private static ExplosionPool instance;

	private Array<Missile> activeItems;
	private Pool<Missile> pool;

	private ExplosionPool(IEntity parent, IEntity overlayParent) {
		this.activeItems = new Array<Missile>();
		// sprite factory

		pool = new ExplosionSpritePool(this, parent);
	}

	public static ExplosionPool getInstance() {
		return instance;
	}

	public static ExplosionPool initialize(IEntity parent, IEntity overlayParent) {
		instance = new ExplosionPool(parent, overlayParent);
		return instance;
	}

	public Missile obtain(int kind) {
		Missile item = null;
		switch (kind) {
		case 2: {
			final int limit = 150;
			if (activeItems.size >= limit) {
				return item;
			}

			item = pool.obtain();
			// MathUtils.random(9, 11) includes both ends, so one of three explosion textures is
			// chosen.
			item.setRegion(TextureCache.getRegion("explosion" + MathUtils.random(9, 11) + ".png"));
		}
			break;
		default: {
			final int limit = 150;
			if (activeItems.size >= limit) {
				return item;
			}

			// Other kinds keep whatever region the sprite last had.
			item = pool.obtain();
		}
			break;
		}

		activeItems.add(item);
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		item.setAlpha(1.0f);
		item.setScale(1.0f);
		item.clearEntityModifiers();
		return item;
	}

	public void release(Missile item) {
		item.reset();
		item.setVisible(false);
		item.setIgnoreUpdate(true);
		item.setPosition(-500, -500); // move it far away
		// Both branches act alike: only a sprite found in activeItems goes back to the pool.
		switch (item.getKind()) {
		case 2: {
			if (activeItems.removeValue(item, true)) {
				pool.free(item);
			}
		}
			break;
		default: {
			if (activeItems.removeValue(item, true)) {
				pool.free(item);
			}
		}
			break;
		}
	}

	public void releaseAll() {
		final int size = activeItems.size;
		// Walks backward because release removes from activeItems.
		for (int i = size - 1; i >= 0; i--) {
			release(activeItems.get(i));
		}
	}

}
