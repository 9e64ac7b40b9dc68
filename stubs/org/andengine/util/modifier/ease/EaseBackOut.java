// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseBackOut: overshoots past 1 before it settles.
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static EaseBackOut INSTANCE;

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		final float q = p - 1;
		return q * q * ((s + 1) * q + s) + 1;
	}
}
