/*
 * Singleton that spawns knife sprites in two looks from one shared pool and tracks them in active
 * until release hides them and returns them. Both spawn methods set the fly and stuck regions each
 * time, because a reused knife may last have served the other look.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.KnifeSprite;

import org.andengine.entity.IEntity;

public class KnifePool {

	private static KnifePool instance;

	private Pool<KnifeSprite> pool;
	private Array<KnifeSprite> active;

	private KnifePool(IEntity scene) {
		active = new Array<KnifeSprite>();
		// RGame.vbo is read once, when init builds the pool.
		pool = new KnifeObjectPool(this, RGame.vbo, scene);
	}

	public static KnifePool getInstance() {
		return instance;
	}

	public static KnifePool init(IEntity scene) {
		instance = new KnifePool(scene);
		return instance;
	}

	public void release(KnifeSprite knife) {
		knife.hide();
		// Compared with equals; a knife not in active is hidden but not freed.
		if (active.removeValue(knife, false)) {
			pool.free(knife);
		}
	}

	public KnifeSprite spawnZ4Knife() {
		KnifeSprite knife = pool.obtain();
		knife.setVisible(true);
		knife.clearEntityModifiers();
		knife.setFlyRegion(TextureCache.getRegion("z4_knife1.png"));
		knife.setStuckRegion(TextureCache.getRegion("z4_knife3.png"));
		knife.setIgnoreUpdate(false);
		active.add(knife);
		return knife;
	}

	public KnifeSprite spawnB3Knife() {
		KnifeSprite knife = pool.obtain();
		knife.setVisible(true);
		knife.clearEntityModifiers();
		knife.setFlyRegion(TextureCache.getRegion("b3_knife1.png"));
		knife.setStuckRegion(TextureCache.getRegion("b3_knife2.png"));
		knife.setIgnoreUpdate(false);
		active.add(knife);
		return knife;
	}

	public void releaseAll() {
		// Walks backward because release removes from active.
		for (int i = active.size - 1; i >= 0; i--) {
			release(active.get(i));
		}
	}
}
