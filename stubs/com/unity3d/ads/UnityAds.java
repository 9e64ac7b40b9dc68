// Stand-in for Unity Ads' UnityAds. No ad is ever served here: no placement is ever ready, and
// show() plays nothing and tells the listener of a show error.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

	public enum FinishState {
		SKIPPED
	}

	public enum UnityAdsError {
		SHOW_ERROR
	}

	private static IUnityAdsListener listener;

	private UnityAds() {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
			boolean testMode) {
		UnityAds.listener = listener;
	}

	public static void setListener(IUnityAdsListener listener) {
		UnityAds.listener = listener;
	}

	public static boolean isReady() {
		return false;
	}

	public static boolean isReady(String placementId) {
		return false;
	}

	public static void show(Activity activity) {
		showError("No ad is ready");
	}

	public static void show(Activity activity, String placementId) {
		showError("Placement " + placementId + " is not ready");
	}

	private static void showError(String message) {
		if (listener != null) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, message);
		}
	}
}
