package com.zensarel.game.fw.core;

import android.view.MotionEvent;

import org.andengine.input.touch.controller.MultiTouchController;

public class TouchController extends MultiTouchController {

	/**
	 * Any touch event switches the TV layout off.
	 */
	@Override
	public void onHandleMotionEvent(MotionEvent evt) {
		// Any touch turns the TV layout off first, unless the layout is locked.
		DisplayMode.setLayoutTv(false);

		super.onHandleMotionEvent(evt);
	}
}
