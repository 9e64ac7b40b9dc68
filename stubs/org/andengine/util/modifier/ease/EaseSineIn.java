// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.EaseSineIn: quarter cosine, starts slow.
package org.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
	private static EaseSineIn INSTANCE;

	private EaseSineIn() {
	}

	public static EaseSineIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseSineIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return 1 - (float) Math.cos(p * Math.PI / 2);
	}
}
