/*
 * Builds ash sprites for a libGDX Pool: when obtain finds no free sprite, newObject makes one from
 * the big_ash.png region, attaches it to the parent entity and counts it in the owning
 * EffectPool's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

class AshSpritePool extends Pool<Sprite> {

	final EffectPool owner;
	private final IEntity parent;

	AshSpritePool(EffectPool owner, IEntity parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	protected Sprite newObject() {
		return createAsh();
	}

	protected Sprite createAsh() {
		Sprite sprite = new Sprite(0f,
				0f,
				TextureCache.getRegion("big_ash.png"),
				RGame.vbo);

		// The sprite joins the parent only here, when it is built, and not again each time the
		// pool hands it out.
		parent.attachChild(sprite);
		// Standard alpha blending, so the texture's transparent areas show what is drawn beneath.
		sprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		sprite.setZIndex(0);
		owner.createdCount++;

		return sprite;
	}
}
