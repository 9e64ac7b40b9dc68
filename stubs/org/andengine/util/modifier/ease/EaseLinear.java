// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseLinear: even speed.
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static EaseLinear INSTANCE;

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseLinear();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return p;
	}
}
