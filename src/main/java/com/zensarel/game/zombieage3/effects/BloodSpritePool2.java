/*
 * Builds SmokeEmitter objects textured with blood6.png for a libGDX Pool, each attached to the
 * parent entity and alpha-blended when made. Each emitter built adds one to the owning
 * EffectPool's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.SmokeEmitter;

import org.andengine.entity.IEntity;

class BloodSpritePool2 extends Pool<SmokeEmitter> {

	final EffectPool owner;
	private final IEntity parent;

	BloodSpritePool2(EffectPool owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	protected SmokeEmitter newObject() {
		return createBloodSprite();
	}

	protected SmokeEmitter createBloodSprite() {
		// Unlike the other pools, no position is passed; the emitter is made from the region and
		// the shared vertex buffer manager alone.
		SmokeEmitter sprite = new SmokeEmitter(
				TextureCache.getRegion("blood6.png"),
				RGame.vbo);

		parent.attachChild(sprite);
		sprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		// Counts creations only, so reused emitters leave the tally unchanged.
		owner.createdCount++;

		return sprite;
	}
}
