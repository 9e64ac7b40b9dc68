// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuadIn: starts slow, p squared.
package org.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {
	private static EaseQuadIn INSTANCE;

	private EaseQuadIn() {
	}

	public static EaseQuadIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return p * p;
	}
}
