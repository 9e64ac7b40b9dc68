// Plain stand-in for AndEngine's org.andengine.entity.scene.Scene: an entity tree root with an
// optional child scene shown over it (modal for draw, update and touch as asked), a background,
// touch areas and a scene touch listener.
//
// Touch order: a touch that is not a DOWN first goes to whatever took the DOWN of the same pointer
// (when binding is on), even if it is now outside; then to the child scene (a modal child scene
// keeps the touch from this scene); then to the touch areas that contain it, front to back (last
// registered first) or back to front, each asked with local coordinates and passed over when it
// returns false; then to the scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Scene extends Entity {
	protected Scene mParentScene;
	protected Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private Background mBackground = new Background(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private boolean mOnAreaTouchTraversalBackToFront = true;

	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashMap<Integer, IOnSceneTouchListener> mOnSceneTouchListenerBindings = new HashMap<Integer, IOnSceneTouchListener>();

	// ===========================================================
	// Child scene
	// ===========================================================

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Closes this scene: drops its child scene and, when it is a child scene, leaves its parent. */
	public void back() {
		this.clearChildScene();
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	// ===========================================================
	// Background
	// ===========================================================

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		if (!pEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		if (!pEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		if (!pEnabled) {
			this.mOnSceneTouchListenerBindings.clear();
		}
		this.mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	/** pSceneTouchEvent in this scene's coordinates; true when something took the touch. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean isActionDown = pSceneTouchEvent.isActionDown();
		final boolean isActionMove = pSceneTouchEvent.isActionMove();
		final boolean isFinalAction = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();
		final Integer pointerID = pSceneTouchEvent.getPointerID();

		if (!isActionDown) {
			final IOnSceneTouchListener boundListener = this.mOnSceneTouchListenerBindings.get(pointerID);
			if (boundListener != null) {
				if (isFinalAction) {
					this.mOnSceneTouchListenerBindings.remove(pointerID);
				}
				if (boundListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
					return true;
				}
			}
			final ITouchArea boundTouchArea = this.mTouchAreaBindings.get(pointerID);
			if (boundTouchArea != null) {
				if (isFinalAction) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if (this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
					return true;
				}
			}
		}

		if (this.mChildScene != null) {
			if (this.onChildSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if (this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[this.mTouchAreas.size()]);
		for (int n = 0; n < touchAreas.length; n++) {
			final ITouchArea touchArea = touchAreas[this.mOnAreaTouchTraversalBackToFront ? n : touchAreas.length - 1 - n];
			if (touchArea.contains(sceneX, sceneY) && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if ((this.mTouchAreaBindingOnActionDownEnabled && isActionDown) || (this.mTouchAreaBindingOnActionMoveEnabled && isActionMove)) {
					this.mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		if (this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (this.mOnSceneTouchListenerBindingOnActionDownEnabled && isActionDown) {
				this.mOnSceneTouchListenerBindings.put(pointerID, this.mOnSceneTouchListener);
			}
			return true;
		}
		return false;
	}

	protected boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return this.mChildScene.onSceneTouchEvent(pSceneTouchEvent);
	}

	/** Asks the area with its local coordinates, then the area touch listener. */
	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		final float localX = local[0];
		final float localY = local[1];
		if (pTouchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
			return true;
		}
		return this.mOnAreaTouchListener != null && this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, localX, localY);
	}

	// ===========================================================
	// Update and draw
	// ===========================================================

	/** Updates this scene unless a child scene is modal for updates, then the child scene. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Draws this scene unless a child scene is modal for drawing, then the child scene over it. */
	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalDraw) {
			this.onApplyMatrix(pGLState, pCamera);
			super.onManagedDraw(pGLState, pCamera);
		}
		if (childScene != null) {
			childScene.onDraw(pGLState, pCamera);
		}
	}

	/** Sets the projection a scene is drawn with; nothing is drawn here, so there is none to set. */
	protected void onApplyMatrix(final GLState pGLState, final Camera pCamera) {
	}
}
