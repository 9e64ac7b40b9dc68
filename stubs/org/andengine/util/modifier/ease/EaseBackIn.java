// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseBackIn: pulls back below 0 before it starts.
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static EaseBackIn INSTANCE;

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		return p * p * ((s + 1) * p - s);
	}
}
