// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuartOut: ends slow, 1 - (1 - p) to the fourth.
package org.andengine.util.modifier.ease;

public class EaseQuartOut implements IEaseFunction {
	private static EaseQuartOut INSTANCE;

	private EaseQuartOut() {
	}

	public static EaseQuartOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuartOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		final float q = p - 1;
		return 1 - q * q * q * q;
	}
}
