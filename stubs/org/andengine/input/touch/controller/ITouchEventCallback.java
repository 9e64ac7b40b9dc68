// Plain stand-in for AndEngine's org.andengine.input.touch.controller.ITouchEventCallback: told of
// each touch event a touch controller makes (the engine).
package org.andengine.input.touch.controller;

import org.andengine.input.touch.TouchEvent;

public interface ITouchEventCallback {
	boolean onTouchEvent(TouchEvent pSurfaceTouchEvent);
}
