// Plain stand-in for AndEngine's org.andengine.entity.scene.CameraScene: a scene laid out in its
// camera's view (0,0 is the top-left of what the camera shows), so it stays put while the camera
// moves. Touches arrive in scene coordinates and are turned into camera-scene ones.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	/** Without a camera the touch is not taken; unhandled, the event gets its scene coordinates back. */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mCamera == null) {
			return false;
		}
		this.mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		if (super.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		this.mCamera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
		return false;
	}

	/** A child camera scene expects scene coordinates, so the event is turned back for it. */
	@Override
	protected boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mChildScene instanceof CameraScene) {
			this.mCamera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
			final boolean handled = super.onChildSceneTouchEvent(pSceneTouchEvent);
			this.mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
			return handled;
		}
		return super.onChildSceneTouchEvent(pSceneTouchEvent);
	}
}
