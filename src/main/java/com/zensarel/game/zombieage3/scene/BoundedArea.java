/*
 * Pressable sprite whose touch area reaches to the right edge of the owning scene's rank text
 * instead of stopping at its own width.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BoundedArea extends PressableSprite {
	final BaseGameScene owner;

	BoundedArea(BaseGameScene owner, float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
	}

	// the touch area reaches to the right edge of the rank text
	@Override
	protected  boolean isOutside(float pX, float pY) {
		// Example: badge at x 10, rank text at x 60 and 100 wide, so local x up to 150 counts as
		// inside; the vertical limit is the sprite's own scaled height.
		return pX < 0 || pX > owner.rankText.getX() + owner.rankText.getWidth() - owner.rankBadge.getX()
				|| pY < 0 || pY > getHeightScaled();
	}
}
