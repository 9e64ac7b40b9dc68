// Plain stand-in for AndEngine's org.andengine.input.touch.TouchEvent: one pointer's action and
// position (surface pixels at first, then scene or camera-scene coordinates as it is passed on),
// with the MotionEvent it came from.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private float mX;
	private float mY;
	private int mAction;
	private int mPointerID;
	private MotionEvent mMotionEvent;

	/**
	 * This stub always makes a new TouchEvent, unlike AndEngine, which takes it from a shared pool
	 * of touch events that are recycled.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		final TouchEvent touchEvent = new TouchEvent();
		touchEvent.set(pX, pY, pAction, pPointerID, pMotionEvent);
		return touchEvent;
	}

	private void set(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void offset(final float pDeltaX, final float pDeltaY) {
		this.mX += pDeltaX;
		this.mY += pDeltaY;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	public boolean isActionDown() {
		return this.mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return this.mAction == ACTION_MOVE;
	}

	public boolean isActionCancel() {
		return this.mAction == ACTION_CANCEL;
	}

	public boolean isActionOutside() {
		return this.mAction == ACTION_OUTSIDE;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}
}
