/*
 * Hands out short-lived blood splat sprites from a pool and keeps the live ones in a list, so they
 * can be capped and cleared together. initialize must run before getInstance returns an instance.
 * spawn takes a sprite from BloodSpritePool, randomizes its look and starts a grow, hold and fade
 * sequence, and when the fade ends BloodFadeListener calls release to hide the sprite and return
 * it.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BloodPool {

	private static BloodPool instance;

	private Array<BaseSprite> bloods;
	private Pool<BaseSprite> pool;

	/**
	 * Incremented by BloodSpritePool for each sprite it builds.
	 */
	int createdCount = 0;

	private BloodPool(IEntity parent, VertexBufferObjectManager vbo) {
		bloods = new Array<BaseSprite>();

		pool = new BloodSpritePool(this, parent);
	}

	public static BloodPool getInstance() {
		return instance;
	}

	public static void initialize(IEntity parent, VertexBufferObjectManager vbo) {
		instance = new BloodPool(parent, vbo);
	}

	public BaseSprite spawn(final float x, final float y, final int limit, final boolean customTexture) {
		BaseSprite blood = null;

		// Returns null only once the live count exceeds limit, so with limit 10 a spawn at 10 live
		// splats still succeeds and up to 11 can be live.
		if (bloods.size > limit) {
			return blood;
		}

		blood = pool.obtain();

		// Picks one of two splat shapes at random, and the green set when customTexture is true.
		if (MathUtils.randomBoolean()) {
			if (customTexture) {
				blood.setRegion(TextureCache.getRegion("blood1_green.png"));
			} else {
				blood.setRegion(TextureCache.getRegion("blood1.png"));
			}
		} else {
			if (customTexture) {
				blood.setRegion(TextureCache.getRegion("blood2_green.png"));
			} else {
				blood.setRegion(TextureCache.getRegion("blood2.png"));
			}
		}

		// Scaling pivots on the sprite's middle, and the position set below centres it on x,y.
		blood.setScaleCenter(blood.getWidth() * 0.5f, blood.getHeight() * 0.5f);

		blood.setVisible(true);
		blood.setIgnoreUpdate(false);
		// Clears modifiers left from the sprite's previous use so they cannot fire again.
		blood.clearEntityModifiers();
		blood.setRotation(MathUtils.random(0, 180));
		blood.setAlpha(MathUtils.random(0.5f, 0.75f));
		blood.setPosition(x - blood.getWidth() * 0.5f, y - blood.getHeight() * 0.5f);
		float scaleFr = MathUtils.random(0.3f, 0.5f);
		float scaleTo = MathUtils.random(0.6f, 0.9f);
		blood.setScale(scaleFr);

		// Scaling takes 0.1 to 0.2 s, the hold 0.5 to 1 s and the fade 0.5 to 1 s from the alpha
		// set above, so a splat lives 1.1 to 2.2 s before the fade's listener releases it.
		blood.registerEntityModifier(new ParallelEntityModifier(
				new DelayModifier(MathUtils.random(0f, 0.2f)),
				new SequenceEntityModifier(new ScaleModifier(MathUtils.random(0.1f, 0.2f), scaleFr, scaleTo), new DelayModifier(MathUtils.random(0.5f,
						1f)), new AlphaModifier(MathUtils.random(0.5f, 1f), blood.getAlpha(), 0f, new BloodFadeListener(this, blood)))));

		bloods.add(blood);

		return blood;
	}

	public void release(BaseSprite blood) {
		blood.setVisible(false);
		blood.setIgnoreUpdate(true);
		pool.free(blood);
		bloods.removeValue(blood, true);
	}

	public int getCreatedCount() {
		return createdCount;
	}

	public void freeAll() {
		BaseSprite blood = null;
		final int count = bloods.size;
		// Walks backward because release removes each sprite from the list being walked.
		for (int i = count - 1; i >= 0; i--) {
			blood = bloods.get(i);
			release(blood);
		}
		DebugLog.logInfo("PoolBlood::freeAll() size = ", count);
	}
}
