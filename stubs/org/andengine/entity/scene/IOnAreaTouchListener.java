// Plain stand-in for AndEngine's org.andengine.entity.scene.IOnAreaTouchListener: asked when a
// touch area did not take a touch itself.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnAreaTouchListener {
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
