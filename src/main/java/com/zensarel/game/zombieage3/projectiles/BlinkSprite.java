/*
 * Shakes a sprite around a stored base position for a short time, then settles it back. blink()
 * starts or extends the period, and each call flips the sprite vertically. setBasePosition() is
 * how callers move the sprite, and it adds random jitter while blinking. onManagedUpdate() counts
 * time and snaps the sprite back to the base once the duration passes.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlinkSprite extends Sprite {
	private float duration;
	private boolean blinking;
	private float elapsed;
	private float baseX;
	private float baseY;

	public BlinkSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
	}

	public void blink(float duration) {
		// The base is captured only on the first call of a period, so repeated blinks keep the
		// original rest spot instead of a jittered one.
		if (!blinking) {
			baseX = getX();
			baseY = getY();

			blinking = true;
		}

		setFlippedVertical(isFlippedVertical() ? false : true);
		this.duration = duration;
		this.elapsed = 0;
	}

	public void setBasePosition(float baseX, float baseY) {
		this.baseX = baseX;
		this.baseY = baseY;

		if (blinking) {
			// MathUtils.random(int, int) gives whole steps from -5 to 5, so the offset per axis is
			// at most 5 * SCALE_FACTOR.
			setPosition(this.baseX + MathUtils.random(-5, 5) * RGame.SCALE_FACTOR, this.baseY + MathUtils.random(-5, 5) * RGame.SCALE_FACTOR);
		} else {
			setPosition(this.baseX, this.baseY);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (blinking) {
			elapsed += pSecondsElapsed;
			if (elapsed > duration) {
				blinking = false;
				elapsed = 0;

				setPosition(baseX, baseY);
			}
		}
	}
}
