// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseQuartIn: starts slow, p to the fourth.
package org.andengine.util.modifier.ease;

public class EaseQuartIn implements IEaseFunction {
	private static EaseQuartIn INSTANCE;

	private EaseQuartIn() {
	}

	public static EaseQuartIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuartIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return p * p * p * p;
	}
}
