/*
 * An AndEngine scene with a numeric id and a transition code, which shows itself by attaching as
 * the child scene of another scene. pushScene records this id through SceneManager and runs
 * enterScene, which notifies the controller map and calls either onShown or onSceneReady. Only
 * after that does it attach; the show methods are shortcuts to pushScene. The remaining hooks are
 * empty for subclasses to fill.
 */
package com.zensarel.game.fw.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.resource.ScaleSetup;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

public class BaseScene extends Scene {

	protected int transition;
	protected float fadeDuration = ScaleSetup.getScale();

	public static final float DEFAULT_DIM_ALPHA = 0.5f;

	protected int sceneId;

	public BaseScene(int id) {
		this.sceneId = id;

		// Binding on action down and on move keeps a touch delivered to the listener or area it
		// started on. Touch areas are tried front to back, so the topmost one gets the first
		// chance.
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnAreaTouchTraversalFrontToBack();
	}

	public static void attachDimmer(final Entity owner) {
		attachDimmerAlpha(owner, DEFAULT_DIM_ALPHA);
	}

	/**
	 * Adds a black rectangle covering the camera size at the given alpha, as the owner's last
	 * child.
	 */
	public static void attachDimmerAlpha(final Entity owner, final float alpha) {
		final Rectangle dimmer = new Rectangle(0f, 0f, RGame.CAMERA_WIDTH,
				RGame.CAMERA_HEIGHT, RGame.vbo);
		dimmer.setColor(0f, 0f, 0f);
		dimmer.setAlpha(alpha);

		owner.attachChild(dimmer);
	}

	// --------------------------------------------------------------------------------
	// transition
	// --------------------------------------------------------------------------------

	public BaseScene setTransition(int transition) {
		this.transition = transition;
		return this;
	}

	public void showSceneById(int sceneId, boolean animated,
			Callback<Void> onAnimationFinished) {
		pushScene(SceneManager.getScene2(sceneId), true, animated,
				onAnimationFinished);
	}

	public void showSceneId(int sceneId) {
		showSceneAnimated(SceneManager.getScene2(sceneId), true);
	}

	public void showScene(Scene scene) {
		showSceneAnimated(scene, true);
	}

	public void showSceneAnimated(Scene scene, boolean animated) {
		pushScene(scene, true, animated, null);
	}

	public void showSceneWithCallback(Scene scene, boolean animated,
			Callback<Void> onAnimationFinished) {
		pushScene(scene, true, animated, onAnimationFinished);
	}

	public void pushScene(Scene scene, boolean disablePrevious,
			boolean animated, Callback<Void> onAnimationFinished) {

		SceneManager.updateLastSceneId(getSceneId());

		enterScene(animated, onAnimationFinished);
		// Attaching comes after enterScene, so its hooks run before this scene becomes the child.
		// The parent keeps drawing beneath it, and touch input is modal to this scene.
		scene.setChildScene(this, false, !disablePrevious, true);
	}

	public void onShown(Callback<Void> onAnimationFinished) {
	}

	public void enterScene(boolean animated,
			Callback<Void> onAnimationFinished) {
		ControllerMapManager controllerHandler = ControllerMapManager
				.getInstance();
		if (controllerHandler != null) {
			controllerHandler.onSceneShow(getSceneId());
		}

		// In the animated path the callback goes only to onShown, which ignores it here, and
		// onSceneReady is not called.
		if (animated) {
			onShown(onAnimationFinished);
		} else {
			onSceneReady();
		}
	}

	public void onHidden(Callback<Void> onAnimationFinished) {
	}

	@Override
	public void clearChildScene() {
		// The last-scene id is recorded only when a child scene is actually being cleared.
		if (hasChildScene()) {
			SceneManager.updateLastSceneId(getSceneId());
		}

		super.clearChildScene();
	}

	public int getSceneId() {
		return sceneId;
	}

	/**
	 * Closes this scene: its own child scene is dropped and, when it is shown over another scene,
	 * that parent lets it go.
	 */
	@Override
	public void back() {
		super.back();
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public Scene getParentScene() {
		return mParentScene;
	}

	public int getTransition() {
		return transition;
	}

	public void onSceneReady() {
	}

	/**
	 * Called when the entry animation has finished.
	 */
	public void onEnterFinished() {
	}

	public void onDetached() {
	}
}
