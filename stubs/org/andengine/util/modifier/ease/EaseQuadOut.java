// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuadOut: ends slow, 1 - (1 - p) squared.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {
	private static EaseQuadOut INSTANCE;

	private EaseQuadOut() {
	}

	public static EaseQuadOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return -p * (p - 2);
	}
}
