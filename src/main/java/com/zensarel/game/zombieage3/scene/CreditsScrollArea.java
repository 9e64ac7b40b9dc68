/*
 * An invisible touch strip that drags the credits panel vertically. A press records the finger's Y
 * on the scene, and each move shifts creditsBackground by the change since the previous event.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class CreditsScrollArea extends Rectangle {
	final CreditsScene scene;

	CreditsScrollArea(CreditsScene creditsScene, float pX, float pY, float pWidth,
			float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.scene = creditsScene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			scene.touchY = pSceneTouchEvent.getY();
		}
		if (pSceneTouchEvent.isActionMove()) {
			float diff = pSceneTouchEvent.getY() - scene.touchY;
			scene.touchY = pSceneTouchEvent.getY();
			// Example: touchY 300 and a move to 280 give diff -20, so the panel rises by 20. No
			// limit is applied here; the scene's update clamps or wraps the position afterwards.
			scene.creditsBackground.setY(diff + scene.creditsBackground.getY());
		}
		// Returns true for every event, so the strip takes all touches in its area.
		return true;
	}
}
