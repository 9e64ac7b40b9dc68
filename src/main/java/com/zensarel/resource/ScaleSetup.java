package com.zensarel.resource;

/**
 * Display scale shared by the whole game; the activity sets it once while building its view.
 */
public class ScaleSetup {
	private static float scale = 1f;

	public static void setScale(float scale) {
		ScaleSetup.scale = scale;
	}

	public static float getScale() {
		return scale;
	}
}
