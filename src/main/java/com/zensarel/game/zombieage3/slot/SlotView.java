/*
 * Draws and drives a three-reel slot machine. spin asks a SpinGenerator for the three stop symbols
 * and starts each reel with a longer delay and brake than the one before. Each update steps every
 * reel, plays a sound as each one stops, and hands the generator's SlotReward to the result
 * callback once all three have stopped. Drawing clips the reels to the window with a GL scissor,
 * draws them side by side, then draws the frame over each column. reset halts all reels, after
 * which no callback fires for that spin.
 */
package com.zensarel.game.zombieage3.slot;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;

public class SlotView extends Entity {
	private Sprite frame;
	private Sprite[] symbolSprites;
	private Reel[] reels;
	private int reelSpacing, reelWidth, viewWidth, viewHeight;
	private int offsetX, offsetY;

	private SpinGenerator spinGenerator;

	private Callback<SlotReward> resultCallback;
	private int stoppedCount;

	// NOTE: (Hero) result 0 > 1 Item
	// 2 Cash
	// 3 Virutal coins
	// 4 Gun

	public SlotView() {
		init();
	}

	private void init() {
		VertexBufferObjectManager vbo = RGame.vbo;
		frame = new Sprite(0, 0, TextureCache.getRegion("lucky_slot_frame.png"),
				vbo);

		// symbol order: hero, item, cash, coins, gun
		symbolSprites = new Sprite[5];
		for (int i = 0; i < symbolSprites.length; ++i) {
			symbolSprites[i] = new Sprite(0, 0, TextureCache.getRegion("i_"
					+ i + ".png"), vbo);
		}

		reelWidth = (int) (109 * RGame.SCALE_FACTOR);
		reelSpacing = reelWidth;
		for (int i = 0; i < symbolSprites.length; ++i) {
			// Centers each symbol horizontally in a reel column, nudged 1.5 scaled pixels to the
			// right.
			symbolSprites[i]
					.setX((reelWidth - symbolSprites[i].getWidth()) * 0.5f + 1.5f
							* RGame.SCALE_FACTOR);
		}

		reels = new Reel[3];
		for (int i = 0; i < reels.length; ++i) {
			// Symbols are square, so the column width also serves as the row height.
			reels[i] = new Reel(reelWidth);
			reels[i].setSymbols(0, 1, 2, 3, 4);
		}

		offsetX = 0;
		offsetY = 0;
		viewWidth = reels.length * reelSpacing;
		viewHeight = (int) (frame.getHeight() - 2 * RGame.SCALE_FACTOR);

		spinGenerator = new SpinGenerator();
		spinGenerator.prepare();
	}

	@SuppressLint("WrongCall")
	public void drawSymbol(int pIndex, GLState pGLState, Camera pCamera) {
		symbolSprites[pIndex].onDraw(pGLState, pCamera);
	}

	public void setResultCallback(Callback<SlotReward> pCallback) {
		this.resultCallback = pCallback;
	}

	public boolean isSpinning() {
		boolean result = false;
		for (int i = 0; i < reels.length; ++i) {
			if (!reels[i].isStopped()) {
				result = true;
				break;
			}
		}

		return result;
	}

	public boolean spin(boolean pFreeSpin) {
		if (isSpinning()) {
			// is spinning, cannot spin again!
			return false;
		}
		int[] results = spinGenerator.generate(pFreeSpin);

		for (int i = 0; i < reels.length; ++i) {
			// Delays of 0, 0.3 and 0.6 s and brakes of 0.8, 1.6 and 2.4 s make the reels stop from
			// left to right.
			reels[i].startSpin(results[i], i * 0.3f, (i + 1) * 0.8f);
		}

		// Reset here so that the callback fires once per spin.
		stoppedCount = 0;
		spinGenerator.finish();

		return true;
	}

	public float getViewWidth() {
		return viewWidth;
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public void randomizeReels() {
		for (int i = 0; i < reels.length; ++i) {
			reels[i].randomizeStop();
		}
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);

		pGLState.pushModelViewGLMatrix();
		applyTranslation(pGLState);
		float[] org = convertLocalToSceneCoordinates(new float[] { 0, 0 });
		pGLState.enableScissorTest();
		// Converts camera units to surface pixels.
		float scissorX = (float) pCamera.getSurfaceWidth()
				/ pCamera.getWidth();
		float scissorY = (float) pCamera.getSurfaceHeight()
				/ pCamera.getHeight();
		// GL scissor coordinates start at the bottom left while scene y grows downward, hence the
		// flip. Example: a 480-high camera on a 960-pixel surface gives a scale of 2, and an
		// origin at y 50 with view height 300 puts the box bottom at (480-50-300)*2 = 260.
		GLES20.glScissor(
				(int) ((org[0] + offsetX) * scissorX),
				(int) (((pCamera.getHeight() - org[1]) + offsetY - viewHeight)
						* scissorY), (int) (viewWidth * scissorX),
				(int) (viewHeight * scissorY));

		for (int i = 0; i < reels.length; ++i) {
			reels[i].drawReel(this, pGLState, pCamera);
			pGLState.translateModelViewGLMatrixf(reelSpacing, 0, 0);
		}
		pGLState.disableScissorTest();

		// Returns to the first column, because the loop above moved right once per reel.
		pGLState.translateModelViewGLMatrixf(-reelSpacing * reels.length, 0, 0);
		for (int i = 0; i < reels.length; ++i) {
			frame.onDraw(pGLState, pCamera);
			pGLState.translateModelViewGLMatrixf(reelSpacing, 0, 0);
		}

		pGLState.popModelViewGLMatrix();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		for (int i = 0; i < reels.length; ++i) {
			if (reels[i].update(pSecondsElapsed)) {
				AudioManager.playSoundOnce(66);
				
				stoppedCount++;

				if (stoppedCount >= reels.length) {
					// The same SlotReward instance is passed on every spin, and the generator
					// refills it on the next spin.
					SlotReward result = spinGenerator.getReward();
					if (resultCallback != null) {
						resultCallback.onCallback(result);
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < reels.length; ++i) {
			reels[i].stopReel();
		}
	}

}
