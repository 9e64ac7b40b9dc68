// Plain stand-in for AndEngine's org.andengine.engine.camera.Camera: the part of the scene shown
// (x/y min and max, y grows downwards), the surface it is shown on (in pixels) and the HUD kept over
// it. It turns surface touches into scene coordinates and scene ones into camera-scene ones (0,0 at
// the top-left of the view).
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Camera {
	private float mXMin;
	private float mXMax;
	private float mYMin;
	private float mYMax;

	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
		this.mSurfaceWidth = Math.round(pWidth);
		this.mSurfaceHeight = Math.round(pHeight);
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getXMax() {
		return this.mXMax;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getYMax() {
		return this.mYMax;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	/** Moves the view, keeping its size. */
	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public boolean hasHUD() {
		return this.mHUD != null;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	/** Sets the projection for drawing in camera-scene coordinates; nothing is drawn, so there is none to set. */
	public void onApplyCameraSceneMatrix(final GLState pGLState) {
	}

	/** Surface pixels to scene coordinates. */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		pSurfaceTouchEvent.set(this.mXMin + pSurfaceTouchEvent.getX() / pSurfaceWidth * this.getWidth(),
				this.mYMin + pSurfaceTouchEvent.getY() / pSurfaceHeight * this.getHeight());
	}

	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		pSceneTouchEvent.offset(-this.mXMin, -this.mYMin);
	}

	public void convertCameraSceneToSceneTouchEvent(final TouchEvent pCameraSceneTouchEvent) {
		pCameraSceneTouchEvent.offset(this.mXMin, this.mYMin);
	}
}
