package com.zensarel.game.build;

/**
 * Switches of the released build: ads are shown, and ad requests are real ones, not test ones.
 */
public class BuildFlags {

	public static boolean isAdsAllowed() {
		return true;
	}

	public static boolean isTestMode() {
		return false;
	}
}
