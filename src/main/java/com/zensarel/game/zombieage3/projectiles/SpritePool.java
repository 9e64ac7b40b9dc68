/*
 * Pool of smoke-puff sprites for Helicopter. Each new sprite uses the helicopter_6.png region with
 * standard alpha blending and is attached once to the given parent at z-index 100.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

class SpritePool extends Pool<Sprite> {

	final Helicopter sHelicopter;

	private final IEntity parentEntity;

	SpritePool(Helicopter sHelicopter, IEntity parentEntity) {
		super();

		this.sHelicopter = sHelicopter;
		this.parentEntity = parentEntity;
	}

	protected Sprite createSprite() {
		Sprite sprite = new Sprite(0, 0, TextureCache.getRegion("helicopter_6.png"), RGame.vbo);
		sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Attachment happens only at creation. Freed sprites stay attached and are hidden by
		// FadeOutListener or clearSmoke instead.
		parentEntity.attachChild(sprite);

		sprite.setZIndex(100);
		return sprite;
	}

	@Override
	protected Sprite newObject() {
		return createSprite();
	}
}
