// Plain stand-in for AndEngine's org.andengine.util.modifier.ease.IEaseFunction.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** The share of the way (0 at the start, 1 at the end) reached after pSecondsElapsed of pDuration. */
	float getPercentage(float pSecondsElapsed, float pDuration);
}
