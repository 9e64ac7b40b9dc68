// Plain stand-in for AndEngine's org.andengine.input.touch.controller.MultiTouchController: turns a
// MotionEvent into one TouchEvent per pointer it concerns (DOWN/UP for the pointer that went down or
// up, MOVE or CANCEL for every pointer) and hands each to its callback.
package org.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class MultiTouchController {
	private ITouchEventCallback mTouchEventCallback;

	public void setTouchEventCallback(final ITouchEventCallback pTouchEventCallback) {
		this.mTouchEventCallback = pTouchEventCallback;
	}

	public void onHandleMotionEvent(final MotionEvent pMotionEvent) {
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.fire(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.fire(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.fire(pMotionEvent, i, TouchEvent.ACTION_MOVE);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.fire(pMotionEvent, i, TouchEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				this.fire(pMotionEvent, 0, TouchEvent.ACTION_OUTSIDE);
				break;
			default:
				break;
		}
	}

	private void fire(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		if (this.mTouchEventCallback != null) {
			this.mTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction,
					pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
		}
	}
}
