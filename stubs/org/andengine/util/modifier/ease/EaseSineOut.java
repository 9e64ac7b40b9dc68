// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseSineOut: quarter sine, ends slow.
package org.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction {
	private static EaseSineOut INSTANCE;

	private EaseSineOut() {
	}

	public static EaseSineOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseSineOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (float) Math.sin(p * Math.PI / 2);
	}
}
