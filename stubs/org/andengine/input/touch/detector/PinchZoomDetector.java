// Plain stand-in for AndEngine's org.andengine.input.touch.detector.PinchZoomDetector: when a second
// pointer goes down (the two more than a few pixels apart) a pinch starts; each move reports the
// zoom factor, the pointers' distance over their distance at the start; it ends when a pointer
// goes up or the gesture is cancelled. Distances are in the MotionEvent's surface pixels.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE = 10;

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private float mInitialDistance;
	private float mCurrentDistance;
	private boolean mPinchZooming;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	public boolean isZooming() {
		return this.mPinchZooming;
	}

	/** Returns whether a pinch is under way after the event. */
	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!this.mPinchZooming && motionEvent.getPointerCount() >= 2) {
					this.mInitialDistance = PinchZoomDetector.spacing(motionEvent);
					this.mCurrentDistance = this.mInitialDistance;
					if (this.mInitialDistance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE) {
						this.mPinchZooming = true;
						this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pSceneTouchEvent);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.mPinchZooming && motionEvent.getPointerCount() >= 2) {
					this.mCurrentDistance = PinchZoomDetector.spacing(motionEvent);
					this.mPinchZoomDetectorListener.onPinchZoom(this, pSceneTouchEvent, this.getZoomFactor());
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.mPinchZooming) {
					this.mPinchZooming = false;
					this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pSceneTouchEvent, this.getZoomFactor());
				}
				break;
			default:
				break;
		}
		return this.mPinchZooming;
	}

	private float getZoomFactor() {
		return this.mCurrentDistance / this.mInitialDistance;
	}

	private static float spacing(final MotionEvent pMotionEvent) {
		final float dX = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		final float dY = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(dX * dX + dY * dY);
	}

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}
}
