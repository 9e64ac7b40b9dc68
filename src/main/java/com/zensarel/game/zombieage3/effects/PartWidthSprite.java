/*
 * Sprite whose getWidth follows the owning TipBox's boxBody when one is set, falling back to
 * Sprite's own width otherwise.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class PartWidthSprite extends Sprite {
	final TutorialHelper.TipBox owner;

	PartWidthSprite(TutorialHelper.TipBox owner, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
	}

	@Override
	public float getWidth() {
		// The width is boxBody's right edge: x 10 and width 100 give 110.
		return owner.boxBody == null ? super.getWidth() : owner.boxBody.getX() + owner.boxBody.getWidth();
	}
}
