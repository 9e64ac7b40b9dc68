// Plain stand-in for AndEngine's org.andengine.entity.scene.IOnSceneTouchListener.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	/** true consumes the touch. */
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
