/*
 * An animated sprite that keeps a reference to the CoinEffect that owns it. Touches are handled
 * exactly as the AnimatedSprite base handles them.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class AnimatedTouchSprite extends AnimatedSprite
{
	final CoinEffect owner;
	AnimatedTouchSprite(CoinEffect owner, float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.owner = owner;
	}

		@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		// Whatever the base returns decides whether the touch counts as handled.
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
