/*
 * A scene drawn through its own camera: onApplyMatrix uses that camera's camera-scene matrix.
 * Touch events are converted into camera-scene coordinates before dispatch. The centering helpers
 * place shapes in the middle of the camera's width, its height or both.
 */
package com.zensarel.game.fw.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class CameraBoundScene extends BaseScene {

	protected Camera camera;

	public CameraBoundScene(int id, Camera camera) {
		super(id);
		setCamera(camera);
	}

	public Camera getCamera2() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void centerShape(final IAreaShape shape) {
		// Example: camera width 800 and shape width 200 give x = 300.
		float x = (camera.getWidth() - shape.getWidth()) * 0.5f;
		float y = (camera.getHeight() - shape.getHeight()) * 0.5f;
		shape.setPosition(x, y);
	}

	public void centerShapeHorizontally(final IAreaShape shape) {
		float x = (camera.getWidth() - shape.getWidth()) * 0.5f;
		shape.setPosition(x, shape.getY());
	}

	public void centerShapeVertically(final IAreaShape shape) {
		float y = (camera.getHeight() - shape.getHeight()) * 0.5f;
		shape.setPosition(shape.getX(), y);
	}

	@Override
	protected void onApplyMatrix(GLState pGLState, Camera pCamera) {
		camera.onApplyCameraSceneMatrix(pGLState);
	}

	@Override
	protected boolean onChildSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// A CameraScene child expects scene coordinates, so the event is converted back for that
		// call and converted again afterwards for this scene.
		if (mChildScene instanceof CameraScene) {
			camera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
			boolean ret = super.onChildSceneTouchEvent(pSceneTouchEvent);
			camera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
			return ret;
		} else {
			return super.onChildSceneTouchEvent(pSceneTouchEvent);
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (camera == null) {
			return false;
		}
		
		// A handled event stays in camera-scene coordinates; an unhandled one is converted back
		// before returning false. With no camera, nothing is dispatched.
		camera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		if (super.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		} else {
			camera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
			return false;
		}
	}
}
