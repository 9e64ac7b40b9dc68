/*
 * Builds blood sprites for a libGDX Pool: newObject, which obtain calls when no sprite is free,
 * makes a BaseSprite from blood6.png at the origin, attaches it to the parent, sets alpha blending
 * and increments the owning EffectPool's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;

class BloodEntityPool extends Pool<BaseSprite> {

	/**
	 * Shared EffectPool whose createdCount tallies every sprite built by this and the sibling
	 * pools.
	 */
	final EffectPool owner;
	private final IEntity parent;

	BloodEntityPool(EffectPool owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	protected BaseSprite newObject() {
		return createBloodEntity();
	}

	protected BaseSprite createBloodEntity() {
		BaseSprite entity = new BaseSprite(0f,
				0f,
				TextureCache.getRegion("blood6.png"),
				RGame.vbo);

		// Attached only at creation; nothing in this class attaches it again when it is reused.
		parent.attachChild(entity);
		entity.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		owner.createdCount++;

		return entity;
	}

}
