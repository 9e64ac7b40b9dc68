// Stand-in for Unity Ads' UnityAds. It serves one placement, the game's rewarded video
// (za3VideoAds): that one is always ready, and show() on it plays nothing and tells the listener
// the view started and then, on the main looper, that it was completed. The default placement
// (interstitials) is never ready: show() without a placement or on another one tells the listener
// of a show error.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

	public enum FinishState {
		SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		SHOW_ERROR
	}

	private static final String VIDEO_PLACEMENT_ID = "za3VideoAds";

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
		return VIDEO_PLACEMENT_ID.equals(placementId);
	}

	public static void show(Activity activity) {
		showError("No ad is ready");
	}

	public static void show(Activity activity, final String placementId) {
		if (!isReady(placementId)) {
			showError("Placement " + placementId + " is not ready");
			return;
		}
		final IUnityAdsListener shownTo = listener;
		if (shownTo != null) {
			shownTo.onUnityAdsStart(placementId);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
				}
			});
		}
	}

	private static void showError(String message) {
		if (listener != null) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, message);
		}
	}
}
