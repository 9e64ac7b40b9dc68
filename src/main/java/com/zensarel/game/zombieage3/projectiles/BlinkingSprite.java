/*
 * Sprite that wobbles between 0 and 20 degrees of rotation every 0.2 seconds while blinking is on.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlinkingSprite extends UncoloredSprite {
	boolean blinkOn;
	public BlinkingSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setBlinking(boolean isBlinking)
	{
		if (isBlinking)
		{
			// Pivot at the bottom-left corner; clearing handlers first stops repeated calls from
			// stacking timers.
			setRotationCenter(0f, getHeight());
			clearUpdateHandlers();
			registerUpdateHandler(new TimerHandler(0.2f, true, new BlinkCallback(this)));
		}
		else
		{
			clearUpdateHandlers();
		}
	}
}
