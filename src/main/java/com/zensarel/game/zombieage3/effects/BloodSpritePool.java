/*
 * Builds a blood sprite on demand for BloodPool, attaching it to the parent at once and counting
 * it in BloodPool.createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;

class BloodSpritePool extends Pool<BaseSprite> {
	final BloodPool mPool;
	private final IEntity mParent;

	BloodSpritePool(BloodPool pPool, IEntity pParent) {
		mPool = pPool;
		mParent = pParent;
	}

	@Override
	protected BaseSprite newObject() {
		// Starts at the origin with the first splat texture; spawn replaces the region and
		// position before use.
		BaseSprite blood = new BaseSprite(0f, 0f, TextureCache.getRegion("blood1.png"), RGame.vbo);
		mParent.attachChild(blood);
		mPool.createdCount++;
		return blood;
	}

}
