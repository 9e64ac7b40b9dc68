/*
 * Caps and recycles BulletBoss pieces taken from a pool, tracking the live ones in activeItems
 * alongside activeCount. Every obtain variant returns null once activeCount reaches capacity;
 * otherwise it takes an item from the pool, makes it visible and updating, and applies texture
 * regions by index from BloodEffects.textures or by name from TextureCache. release undoes this
 * and returns the item only if it was live. initialize must run before getInstance yields an
 * instance.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.IEntity;

/**
 * Singleton object pool; call obtain() to get an item.
 */
public class DebrisPool {

	private static DebrisPool instance;

	private Array<BulletBoss> activeItems;
	private Pool<BulletBoss> pool;

	/**
	 * Maximum live pieces: 30 when getGameRef().isAdsRemoved() is true, else 20, fixed at
	 * construction.
	 */
	private int capacity;
	/**
	 * Stays equal to activeItems.size, because obtain adds and increments together and release
	 * decrements only after a successful removal.
	 */
	private int activeCount;

	/**
	 * Reported by getCreatedCount; this class only sets it to zero.
	 */
	int createdCount;

	IEntity parent;

	private DebrisPool(IEntity parent) {
		this.parent = parent;

		activeItems = new Array<BulletBoss>(false, 40);
		createdCount = 0;
		capacity = RGame.getContext().getGameRef().isAdsRemoved() ? 30
				: 20;
		pool = new PieceFactoryH(this);
		activeCount = 0;
	}

	public static DebrisPool getInstance() {
		return instance;
	}

	public static DebrisPool initialize(IEntity parent) {
		instance = new DebrisPool(parent);
		return instance;
	}

	@SuppressWarnings("unused")
	public BulletBoss obtain(final int kind) {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		// Only the type is set here, so a reused piece keeps the regions from its last use;
		// release has already reset its scale to 1.
		item.setIgnoreUpdate(false);
		item.setVisible(true);
		item.setType(kind);
		item.clearEntityModifiers();
		activeItems.add(item);

		activeCount++;
		return item;
	}

	public BulletBoss obtainPair(int first, int second) {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		item.setVisible(true);
		item.setType(2);
		item.setScale(1f);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		item.setRegion(BloodEffects.textures.get(first));
		item.setFlyRegion(BloodEffects.textures.get(second));
		// The stuck region uses index 2 whatever first and second are.
		item.setStuckRegion(BloodEffects.textures.get(2));
		activeItems.add(item);

		activeCount++;
		return item;
	}

	public BulletBoss obtainPairOption(int first, int second, boolean haveStuck) {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		item.setVisible(true);
		item.setType(2);
		item.setScale(1f);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		item.setRegion(BloodEffects.textures.get(first));
		item.setFlyRegion(BloodEffects.textures.get(second));
		// Without haveStuck the stuck region is cleared to null.
		if (haveStuck)
			item.setStuckRegion(BloodEffects.textures.get(35));
		else
			item.setStuckRegion(null);
		activeItems.add(item);

		activeCount++;
		return item;
	}

	public BulletBoss obtainNamed(String first, String second) {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		item.setVisible(true);
		item.setType(2);
		item.setScale(1f);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		item.setRegion(TextureCache.getRegion(first));
		item.setFlyRegion(TextureCache.getRegion(second));
		item.setStuckRegion(TextureCache.getRegion("blood_green6.png"));
		activeItems.add(item);

		activeCount++;
		return item;
	}

	public BulletBoss obtainFlagged(boolean haveStuck) {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		item.setVisible(true);
		item.setType(1);
		item.setScale(1f);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		item.setRegion(BloodEffects.textures.get(33));
		if (haveStuck)
			item.setStuckRegion(BloodEffects.textures.get(35));
		else
			item.setStuckRegion(null);
		// The second argument is 12 scaled by RGame.SCALE_FACTOR, so 24 at a factor of 2.
		item.setBloodRegion(BloodEffects.textures.get(34), 12 * RGame.SCALE_FACTOR);
		activeItems.add(item);

		activeCount++;
		return item;
	}
	
	public BulletBoss obtainDefault() {
		BulletBoss item = null;

		if (activeCount < capacity) {
			item = pool.obtain();
		} else {
			return item;
		}

		item.setVisible(true);
		item.setType(1);
		item.setScale(1f);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		item.setRegion(BloodEffects.textures.get(0));
		item.setStuckRegion(BloodEffects.textures.get(2));
		item.setBloodRegion(BloodEffects.textures.get(1), 12 * RGame.SCALE_FACTOR);
		activeItems.add(item);

		activeCount++;
		return item;
	}

	public void release(BulletBoss item) {
		// Clears the target and moves the piece to -500,-500, hidden and not updating, even if it
		// was not live.
		item.setTarget((BulletBoss.Target) null);
		item.setScale(1f);
		item.setPosition(-500f, -500f);
		item.setVisible(false);
		item.setIgnoreUpdate(true);
		// Only a piece found in activeItems goes back to the pool and lowers activeCount, so
		// releasing the same piece twice changes neither the second time.
		if (activeItems.removeValue(item, false)) {
			pool.free(item);
			activeCount--;
		}
	}

	public void clearAll() {
		// fill the pool up to capacity, then release everything
		for (int i = 0; i < capacity; i++) {
			// obtain returns null once activeCount reaches capacity, so with 5 live pieces and
			// capacity 20 this takes 15 more from the pool and the last 5 calls fail.
			obtain(0);
		}

		// releaseAll then returns all capacity pieces, leaving at least that many free in the
		// pool.
		releaseAll();
	}

	public int getCreatedCount() {
		return createdCount;
	}

	public void releaseAll() {
		BulletBoss items = null;
		final int count = activeItems.size;
		// Walks backward because release removes from activeItems, an unordered array that moves
		// its last item into the gap.
		for (int i = count - 1; i >= 0; i--) {
			items = activeItems.get(i);
			release(items);
		}
	}
}
