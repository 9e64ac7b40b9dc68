// Plain stand-in for AndEngine's org.andengine.input.touch.detector.SurfaceScrollDetector: a
// ScrollDetector that measures in the surface pixels of the touch's MotionEvent, so moving what is
// scrolled does not change the distances.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getX();
	}

	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent().getY();
	}
}
