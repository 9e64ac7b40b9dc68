/*
 * Manages survivor units of three types, each with its own libGDX Pool kept in a SparseArray under
 * the type constants. obtain loads the sprite-sheet model for the type and sets a hitbox, cyan in
 * debug mode and none otherwise. It then registers the survivor as a ZombiePool target and tracks
 * it. release reverses those steps, recycles the unit and picks the pool to free into from its
 * class. Models load lazily on the first obtain.
 */
package com.zensarel.game.zombieage3.effects;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.animation.SpriteSheetData;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.hero.BadBoy;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.OldMan;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public class SurvivorPool
{
	private static SurvivorPool instance;

	public static SurvivorPool getInstance()
	{
		return instance;
	}

	public static SurvivorPool init(IEntity parent, SortableLayer unit, Hero.HeroListener callback)
	{
		instance = new SurvivorPool(parent, unit, callback);
		return instance;
	}

	/**
	 * These values are the keys for both pools and models; obtain with any other type finds no
	 * pool in the SparseArray.
	 */
	public static final int OLD_MAN = 0;
	public static final int BAD_BOY = 1;
	public static final int HOT_GIRL = 2;

	private SparseArray< Pool<SurvivorBase> > pools;
	private Array<SurvivorBase> activeSurvivors;
	private SparseArray<SpriteSheetData> models;

	public SurvivorPool(IEntity parent, SortableLayer unit, Hero.HeroListener callback)
	{
		activeSurvivors = new Array<SurvivorBase>();
		models = new SparseArray<SpriteSheetData>();
		pools = new SparseArray< Pool<SurvivorBase> >();
		//
		pools.put(OLD_MAN, new EjEntityPool(this, unit, parent, callback));

		pools.put(BAD_BOY, new NEntityPool(this, unit, parent, callback));
		
		pools.put(HOT_GIRL, new EiEntityPool(this, unit, parent, callback));
	}

	// Loads all three survivor models on first use
	private EmptyEffect loadModel(int type)
	{
		SpriteSheetData model = models.get(type);
		// A miss for the requested type loads all three sheets at once and reads the map again, so
		// later calls for any of the three types hit the map.
		if (model == null)
		{
			models.put(OLD_MAN, DataCache.get("gfx/game/oldman.json"));
			models.put(BAD_BOY, DataCache.get("gfx/game/badboy.json"));
			models.put(HOT_GIRL, DataCache.get("gfx/game/hotgirl.json"));
			model = models.get(type);
		}
		return (EmptyEffect) model;
	}

	public SurvivorBase obtain(int type)
	{
		// SparseArray.get returns null for a missing key, so the type must be OLD_MAN, BAD_BOY or
		// HOT_GIRL.
		SurvivorBase item = pools.get(type).obtain();
		item.load(loadModel(type), null);
		item.clearEntityModifiers();
		item.setVisible(true);
		item.setReadyForBattle(true);
		// Debug builds take a cyan rectangle from RectangleManager as a visible hitbox; otherwise
		// the hitbox is cleared to null.
		if (GameConfig.isDebugMode())
		{
			Entity rect = (Entity) RectangleManager.getInstance().acquire(Color.CYAN);
			item.setHitbox(rect);
		}
		else
		{
			item.setHitbox((Entity) null);
		}
		// Registering with ZombiePool here and removing in release keeps only active survivors
		// targeted.
		ZombiePool.getInstance().addTarget(item);
		activeSurvivors.add(item);
		return item;
	}

	public void release(final SurvivorBase item)
	{
		item.setAlpha(1.0f);
		// The target is removed and the hitbox released before the unit is hidden and recycled,
		// mirroring obtain in reverse.
		ZombiePool.getInstance().removeTarget(item);
		item.releaseHitbox();
		item.setPosition(-10000, -10000);
		item.setVelocity(0, 0);
		item.setVisible(false);
		item.recycle();
		if (activeSurvivors.removeValue(item, false))
		{
			// OldMan and BadBoy go to their own pools; every other SurvivorBase subclass is freed
			// into the HOT_GIRL pool.
			if (item instanceof OldMan)
			{
				pools.get(OLD_MAN).free(item);
			}

			else if (item instanceof BadBoy)
			{
				pools.get(BAD_BOY).free(item);
			}

			else
			{
				pools.get(HOT_GIRL).free(item);
			}
		}
	}

	public Array<SurvivorBase> getActiveSurvivors()
	{
		return activeSurvivors;
	}

	public void freeAll()
	{
		// The count is read before the loop because each release removes an entry; the backward
		// walk keeps indices valid.
		int count = activeSurvivors.size;
		for (int i = count - 1; i >= 0; i--)
		{
			SurvivorBase item = activeSurvivors.get(i);
			release(item);
		}

		DebugLog.logInfo("SurvivorPool::freeAll() size = ", count);
	}
}
