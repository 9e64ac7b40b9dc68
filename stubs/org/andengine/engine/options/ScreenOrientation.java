// Plain stand-in for AndEngine's org.andengine.engine.options.ScreenOrientation.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

/**
 * Only the two sensor orientations exist here; AndEngine also offers LANDSCAPE_FIXED and
 * PORTRAIT_FIXED.
 */
public enum ScreenOrientation {
	LANDSCAPE_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
	PORTRAIT_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	private final int mActivityInfoOrientation;

	ScreenOrientation(final int pActivityInfoOrientation) {
		this.mActivityInfoOrientation = pActivityInfoOrientation;
	}

	/** The ActivityInfo.SCREEN_ORIENTATION_ value the activity requests. */
	public int getActivityInfoOrientation() {
		return this.mActivityInfoOrientation;
	}
}
