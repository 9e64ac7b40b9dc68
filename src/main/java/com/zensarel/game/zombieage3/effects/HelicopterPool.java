/*
 * Singleton that hands out pooled helicopters and tracks the ones in play. spawn() obtains one,
 * loads its animation data from the cached helicopter JSON, resets its state and adds it to
 * active. release() hides it, parks it off screen, stops its updates and returns it to the pool.
 * getInstance() returns null until create() has run.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class HelicopterPool {

	private static HelicopterPool instance;

	private Pool<Helicopter> mHelicopterPool;
	private Array<Helicopter> active;

	private HelicopterPool(IEntity parent, IEntity scene,
			SortableLayer context) {
		active = new Array<Helicopter>();
		mHelicopterPool = new HelicopterObjectPool(this, context, parent, scene);
	}

	public static HelicopterPool create(IEntity parent, IEntity scene,
			SortableLayer context) {
		instance = new HelicopterPool(parent, scene, context);
		return instance;
	}

	public static HelicopterPool getInstance() {
		return instance;
	}

	public void release(Helicopter heli) {
		heli.setActive(false);
		heli.setLocked(false);
		heli.setVisible(false);
		heli.setPosition(-500, -500);
		heli.setIgnoreUpdate(true);
		// Frees only helicopters found in active, compared with equals, so a second release of the
		// same helicopter does not reach the pool.
		if (active.removeValue(heli, false)) {
			mHelicopterPool.free(heli);
		}
	}

	public Helicopter spawn(Hero hero) {
		Helicopter heli = mHelicopterPool.obtain();
		EmptyEffect data = (EmptyEffect) DataCache
				.get("gfx/game/helicopter.json");
		heli.changeAnimData(data, hero);
		heli.setVisible(true);
		heli.clearEntityModifiers();
		heli.setLocked(false);
		heli.setIgnoreUpdate(false);
		heli.setActive(true);
		heli.setZIndex(1000);
		active.add(heli);
		return heli;
	}

	public void freeAll2() {
		int size = active.size;
		DebugLog.logInfo("HelicopterPool::freeAll() size = ", size);
		// Walks backward because release removes from active. Smoke is cleared before each
		// release.
		for (int i = size - 1; i >= 0; i--) {
			Helicopter heli = active.get(i);
			heli.clearSmoke();
			release(heli);
		}
	}

	/**
	 * Returns the live list, not a copy; it changes as helicopters spawn and are released.
	 */
	public Array<Helicopter> getActive() {
		return active;
	}
}
