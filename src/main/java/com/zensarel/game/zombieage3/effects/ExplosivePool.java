/*
 * Runs four pools of short-lived combat sprites behind one singleton that init creates. Arrow
 * projectiles, rockets, bombs and effect sprites each come from their own libGDX Pool subclass.
 * Each obtain method takes a sprite, makes it visible and updating, and records it in the matching
 * active array. The matching release method hides it, stops its updates, moves it to (-500, -500)
 * and frees it only if it was active. freeAll drains all four arrays, and all four factories share
 * createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.AirStrikeSprite;
import com.zensarel.game.zombieage3.projectiles.ArrowProjectile;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExplosivePool
{
	private static ExplosivePool instance;

	public static ExplosivePool getInstance()
	{
		return instance;
	}

	/**
	 * Replaces any earlier instance; the listener is passed to the arrow and rocket factories and
	 * set on each sprite they create.
	 */
	public static ExplosivePool init(IEntity parent, RocketSprite.RocketListener listener)
	{
		instance = new ExplosivePool(parent, listener);
		return instance;
	}

	private Pool<ArrowProjectile> spritePool;
	private Array<ArrowProjectile> activeSprites;

	private Pool<RocketSprite> targetPool;
	private Array<RocketSprite> activeTargets;

	private Pool<EffectSprite> effectPool;
	private Array<EffectSprite> activeEffects;

	private Pool<AirStrikeSprite> bombPool;
	private Array<AirStrikeSprite> activeBombs;

	/**
	 * Incremented by all four factories, so it is the total number of sprites built across arrows,
	 * rockets, bombs and effects.
	 */
	int createdCount = 0;
	

	private ExplosivePool(IEntity parent, RocketSprite.RocketListener listener)
	{
		activeSprites = new Array<ArrowProjectile>();
		activeTargets = new Array<RocketSprite>();
		activeEffects = new Array<EffectSprite>();
		activeBombs = new Array<AirStrikeSprite>();

		final VertexBufferObjectManager vboManager = RGame.vbo;
		spritePool = new ExplosiveSpritePool(this, vboManager, parent, listener);

		targetPool = new ExplosiveTargetPool(this, vboManager, parent, listener);

		bombPool = new BombPool(this, vboManager, parent);

		effectPool = new ExplosionEffectPool(this, vboManager, parent);
	}

	public void releaseEffect(final EffectSprite item)
	{
		item.setIgnoreUpdate(true);
		item.setVisible(false);
		item.setPosition(-500, -500);
		// Freeing only after a successful removal keeps a sprite released twice from entering the
		// free list twice.
		if (activeEffects.removeValue(item, false))
		{
			effectPool.free(item);
		}
	}

	public void releaseSprite(final ArrowProjectile item)
	{
		item.setIgnoreUpdate(true);
		item.setVisible(false);
		item.setPosition(-500, -500);
		if (activeSprites.removeValue(item, false))
		{
			spritePool.free(item);
		}
	}

	public void releaseTarget(final RocketSprite item)
	{
		// Rockets and bombs also get reset before hiding; arrows and effects only get hidden and
		// moved.
		item.reset();
		item.setIgnoreUpdate(true);
		item.setVisible(false);
		item.setPosition(-500, -500);
		if (activeTargets.removeValue(item, false))
		{
			targetPool.free(item);
		}
	}

	public void releaseBomb(final AirStrikeSprite item)
	{
		item.reset();
		item.setIgnoreUpdate(true);
		item.setVisible(false);
		item.setPosition(-500, -500);
		if (activeBombs.removeValue(item, false))
		{
			bombPool.free(item);
		}
	}

	public ArrowProjectile obtainSprite()
	{
		ArrowProjectile item = spritePool.obtain();
		item.setVisible(true);
		item.clearEntityModifiers();
		item.setIgnoreUpdate(false);
		activeSprites.add(item);
		return item;
	}

	public RocketSprite obtainTarget()
	{
		RocketSprite item = targetPool.obtain();
		item.clearEntityModifiers();
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		activeTargets.add(item);
		// Setting the region on every obtain makes a reused rocket show this texture whatever
		// region it last had.
		item.setRegion(TextureCache.getRegion("w22_1.png"));

		return item;
	}

	public AirStrikeSprite obtainBomb()
	{
		AirStrikeSprite item = bombPool.obtain();
		item.clearEntityModifiers();
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		activeBombs.add(item);
		item.setRegion(TextureCache.getRegion("b5_bomb1.png"));

		return item;
	}

	public EffectSprite obtainExplosion()
	{
		EffectSprite item = effectPool.obtain();

		// MathUtils.random with two ints is inclusive at both ends, so this picks explosion9,
		// explosion10 or explosion11; the other effect methods draw from their own ranges the same
		// way.
		item.setRegion(TextureCache.getRegion("explosion" + MathUtils.random(9, 11) + ".png"));
		item.clearEntityModifiers();
		item.setIgnoreUpdate(false);
		item.setVisible(true);
		activeEffects.add(item);
		return item;
	}

	public EffectSprite obtainSmoke()
	{
		EffectSprite item = effectPool.obtain();

		// Uses smoke frames 4 to 6, while obtainSmallSmoke draws from the same pool with frames 1
		// to 3.
		item.setRegion(TextureCache.getRegion("smoke" + MathUtils.random(4, 6) + ".png"));
		item.clearEntityModifiers();
		item.setIgnoreUpdate(false);
		item.setVisible(true);
		activeEffects.add(item);
		return item;
	}

	public EffectSprite obtainFreeze()
	{
		EffectSprite item = effectPool.obtain();

		item.setRegion(TextureCache.getRegion("freeze" + MathUtils.random(1, 3) + ".png"));
		item.clearEntityModifiers();
		item.setIgnoreUpdate(false);
		item.setVisible(true);
		activeEffects.add(item);
		return item;
	}
	
	public EffectSprite obtainSmallSmoke() {
		
		EffectSprite item = effectPool.obtain();

		item.setRegion(TextureCache.getRegion("smoke" + MathUtils.random(1, 3) + ".png"));
		item.clearEntityModifiers();
		item.setIgnoreUpdate(false);
		item.setVisible(true);
		activeEffects.add(item);
		return item;
	}

	/**
	 * Counts only active effect sprites, not arrows, rockets or bombs.
	 */
	public int getEffectCount()
	{
		return activeEffects.size;
	}
	
	public int getCreatedCount()
	{
		return createdCount;
	}

	public void freeAll()
	{
		// Sums the sprites released across all four lists, for example 2 rockets, 3 arrows and 5
		// effects log 10.
		int count = 0;
		// Each loop runs backwards because the release call removes the entry from the array it is
		// walking.
		for (int i = activeTargets.size - 1; i >= 0; i--)
		{
			RocketSprite item = activeTargets.get(i);
			releaseTarget(item);

			count++;
		}

		for (int i = activeSprites.size - 1; i >= 0; i--)
		{
			ArrowProjectile item = activeSprites.get(i);
			releaseSprite(item);

			count++;
		}

		for (int i = activeEffects.size - 1; i >= 0; i--)
		{
			EffectSprite item = activeEffects.get(i);
			releaseEffect(item);

			count++;
		}

		for (int i = activeBombs.size - 1; i >= 0; i--)
		{
			final AirStrikeSprite item = activeBombs.get(i);
			releaseBomb(item);
			count++;
		}

		DebugLog.logInfo("SExplosivePool::freeAll() size = ", count);
	}
}
