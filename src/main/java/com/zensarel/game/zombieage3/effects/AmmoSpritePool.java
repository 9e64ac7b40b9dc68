/*
 * Builds the out-of-ammo sprites that TextAlertPool hands out, creating one only when the pool has
 * no free sprite left.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import javax.microedition.khronos.opengles.GL10;

class AmmoSpritePool extends Pool<BaseSprite> {
	final TextAlertPool mPool;
	private final VertexBufferObjectManager mManager;
	private final IEntity mParent;

	AmmoSpritePool(TextAlertPool pPool, VertexBufferObjectManager pManager, IEntity pParent) {
		mPool = pPool;
		mManager = pManager;
		mParent = pParent;
	}

	@Override
	protected BaseSprite newObject() {
		BaseSprite sprite = new BaseSprite(TextureCache.getRegion("r_out_of_ammo.png"), mManager);
		sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The sprite is attached to the parent as soon as it is built, so it stays in the scene
		// for its whole life and reuse only toggles visibility and updates.
		mParent.attachChild(sprite);
		// Adds to the tally shared with the text factories that getCreatedCount reports.
		mPool.createdCount++;
		return sprite;
	}

}
