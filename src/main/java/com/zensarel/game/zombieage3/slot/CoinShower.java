/*
 * Runs a pooled shower of 120 animated coin sprites over the camera area. The constructor builds a
 * four-frame tiled region and the pool. restart gives every coin a fresh random position, speed,
 * scale and frame rate, then turns drawing on; stop turns drawing off. Each update moves all
 * coins, even while drawing is off, and any coin that leaves the area respawns at once, so the
 * pool never grows or shrinks. Drawing sets one alpha blend for the whole batch and draws the
 * coins directly rather than as children.
 */
package com.zensarel.game.zombieage3.slot;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinShower extends Entity
{
	private Array<CoinSprite> coins;
	private boolean active;

	private TiledTextureRegion region;
	private static final int POOL_SIZE = 120;

	public CoinShower()
	{
		// init
		ITextureRegion[] regions = new ITextureRegion[4];
		for (int i = 0; i < regions.length; i++)
		{
			regions[i] = TextureCache.getRegion("coin" + i + ".png");
		}

		// The four frames become one tiled region built on the first frame's texture, so the coin
		// animation cycles through frames 0 to 3.
		region = new TiledTextureRegion(regions[0].getTexture(), regions);

		coins = new Array<CoinSprite>();

		VertexBufferObjectManager vbo = RGame.vbo;
		for (int i = 0; i < POOL_SIZE; i++)
		{
			coins.add(new CoinSprite(region, vbo));
		}
	}

	public void restart()
	{
		active = false;
		// reset coin
		for (int i = 0; i < coins.size; i++)
		{
			coins.get(i).respawn();
		}
		active = true;
	}

	public void stop()
	{
		active = false;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera)
	{
		if (!active)
		{
			return;
		}

		// Blending is set once here for all coins, and each coin has its own blending turned off,
		// so every coin draws under this state.
		pGLState.enableBlend();
		pGLState.blendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int i = 0; i < coins.size; i++)
		{
			coins.get(i).onDraw(pGLState, pCamera);
		}
		pGLState.disableBlend();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		for (int i = 0; i < coins.size; i++)
		{
			coins.get(i).onUpdate(pSecondsElapsed);
		}
	}

	private class CoinSprite extends AnimatedSprite
	{
		public float velocityX, velocityY;

		public CoinSprite(ITiledTextureRegion pTextureRegion,
				VertexBufferObjectManager pBufferObjectManager)
		{
			super(0, 0, pTextureRegion, pBufferObjectManager);

			// Until its first respawn, a coin sits left of and below the visible area, where the
			// draw check skips it.
			mX = -100 * RGame.SCALE_FACTOR;
			mY = RGame.CAMERA_HEIGHT + 100 * RGame.SCALE_FACTOR;
			this.setBlendingEnabled(false);
		}

		public void respawn()
		{
			// MathUtils.random(360) is inclusive, so angles run from 0 to 360. Example: 90 degrees
			// gives velocityX 0 and velocityY 200 times SCALE_FACTOR, a straight fall; 270 sends
			// the coin upward.
			int degree = MathUtils.random(360);
			velocityX = MathUtils.cosDeg(degree) * 100 * RGame.SCALE_FACTOR;
			velocityY = MathUtils.sinDeg(degree) * 200 * RGame.SCALE_FACTOR;
			setScale(MathUtils.random(0.5f, 1));
			mX = MathUtils.random(getWidth() * 0.5f, RGame.CAMERA_WIDTH
					- getWidth() * 0.5f);
			// New coins start in a band up to 100 scaled pixels above the top edge, so they stay
			// hidden until they fall in.
			mY = MathUtils.random(-100 * RGame.SCALE_FACTOR - getHeight(),
					-getHeight());
			// random(4, 6) * 10 gives 40, 50 or 60 ms per frame.
			animate(MathUtils.random(4, 6) * 10);
		}

		@Override
		protected void onManagedDraw(GLState pGLState, Camera pCamera)
		{
			// A coin wholly outside the camera rectangle skips drawing but keeps moving.
			if (mX < -getWidthScaled() || mX > RGame.CAMERA_WIDTH + getWidthScaled()
					|| mY > RGame.CAMERA_HEIGHT + getHeightScaled()
					|| mY < -getHeightScaled())
			{
				// outcamera
			} else
			{
				super.onManagedDraw(pGLState, pCamera);
			}
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed)
		{
			super.onManagedUpdate(pSecondsElapsed);
			mX += velocityX * pSecondsElapsed;
			mY += velocityY * pSecondsElapsed;

			// The top edge is checked above the spawn band, where new coins start, so coins flying
			// upward are respawned too instead of being lost.
			if (mX < -getWidthScaled() || mX > RGame.CAMERA_WIDTH + getWidthScaled()
					|| mY > RGame.CAMERA_HEIGHT + getHeightScaled()
					|| mY < -100 * RGame.SCALE_FACTOR - getHeight())
			{
				// out of camera
				this.respawn();
			}
		}
	}
}
