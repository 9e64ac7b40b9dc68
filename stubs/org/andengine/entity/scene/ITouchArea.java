// Plain stand-in for AndEngine's org.andengine.entity.scene.ITouchArea.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** pX, pY in scene coordinates. */
	boolean contains(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** pTouchAreaLocalX, pTouchAreaLocalY in the area's local coordinates; true consumes the touch. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
