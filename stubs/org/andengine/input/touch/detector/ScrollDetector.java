// Plain stand-in for AndEngine's org.andengine.input.touch.detector.ScrollDetector: follows one
// pointer from DOWN; once it has moved more than a few units it reports a scroll start, then each
// further move as the distance since the last report, and at UP/CANCEL the scroll's end.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private int mPointerID = -1;
	private boolean mTriggering;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	/** Returns whether the event was one of the followed pointer's. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if (!this.mEnabled) {
			return false;
		}
		final float x = this.getX(pTouchEvent);
		final float y = this.getY(pTouchEvent);
		if (pTouchEvent.isActionDown()) {
			this.mPointerID = pTouchEvent.getPointerID();
			this.mTriggering = false;
			this.mLastX = x;
			this.mLastY = y;
			return true;
		}
		if (pTouchEvent.getPointerID() != this.mPointerID) {
			return false;
		}
		final float distanceX = x - this.mLastX;
		final float distanceY = y - this.mLastY;
		if (pTouchEvent.isActionMove()) {
			if (this.mTriggering) {
				this.mScrollDetectorListener.onScroll(this, this.mPointerID, distanceX, distanceY);
			} else if (Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
				this.mTriggering = true;
				this.mScrollDetectorListener.onScrollStarted(this, this.mPointerID, distanceX, distanceY);
			} else {
				return true;
			}
			this.mLastX = x;
			this.mLastY = y;
			return true;
		}
		if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
			if (this.mTriggering) {
				this.mScrollDetectorListener.onScrollFinished(this, this.mPointerID, distanceX, distanceY);
			}
			this.mTriggering = false;
			this.mPointerID = -1;
			return true;
		}
		return false;
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
