/*
 * Wraps the Unity Ads SDK behind a static singleton set by create. The constructor registers
 * itself as the SDK listener and initializes the SDK, and the readiness checks re-run
 * initialization whenever nothing is ready. playVideo stores a close listener and shows the video
 * placement on the UI thread. When the SDK reports a finished ad, only a completed view triggers
 * the reward callback, while the close listener hears about every finish.
 */
package com.zensarel.game.zombieage3.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.zensarel.game.fw.core.DebugLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.webview.WebView;

import org.andengine.util.call.Callback;

@SuppressLint("NewApi")
public class UnityAdsManager implements
		IUnityAdsListener {

	static final String GAME_ID = "YOUR_UNITY_GAME_ID";
	static final String VIDEO_PLACEMENT_ID = "za3VideoAds";
	static final String DEFAULT_PLACEMENT_ID = "defaultZone";
	/**
	 * Null until create runs. Most static methods skip their work without it, but showDefaultAd
	 * needs it set.
	 */
	static UnityAdsManager instance;
	Activity activity;
	/**
	 * Static and kept after a finish, so later finishes notify it again until the next playVideo
	 * replaces it.
	 */
	private static LoadStateListener closeListener;

	private Callback<String> rewardCallback;

	private UnityAdsManager(Activity activity) {
		this.activity = activity;

		// Remote WebView debugging is enabled only from API 19 and only in debuggable builds.
		if (Build.VERSION.SDK_INT >= 19
				&& (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		UnityAds.setListener(this);
		initUnityAds();
	}

	public static void resume() {
	}

	public static void create(Activity activity) {
		instance = new UnityAdsManager(activity);
	}

	public static void playVideo(LoadStateListener loadStateListener) {
		// Cleared first, so a call made without an instance leaves no listener from an earlier
		// play.
		closeListener = null;
		if (instance != null) {
			closeListener = loadStateListener;
			instance.showVideo();
		}
	}

	public static void setRewardCallback(Callback<String> rewardCallback) {
		if (instance != null) {
			instance.rewardCallback = rewardCallback;
		}
	}

	public static void pause(Activity activity) {
	}

	public static boolean hasVideoAd() {
		// Uses the same string as VIDEO_PLACEMENT_ID, falling back to the SDK's no-argument
		// readiness check. A not-ready result re-initializes the SDK as a retry and reports false.
		if (UnityAds.isReady("za3VideoAds") || UnityAds.isReady()) {
			DebugLog.logInfo("UnityAdsUtils::hasAd: "
					+ UnityAds.isReady("za3VideoAds") + " "
					+ UnityAds.isReady());
			return true;
		} else {
			DebugLog.logInfo("UnityAdsUtils::hasAd: "
					+ UnityAds.isReady("za3VideoAds") + " "
					+ UnityAds.isReady());
			if (instance != null) {
				instance.initUnityAds();
			}

		}

		return false;
	}

	public static boolean hasDefaultAd() {
		if (UnityAds.isReady(DEFAULT_PLACEMENT_ID) || UnityAds.isReady()) {
			DebugLog.logInfo("UnityAdsUtils::hasAd: "
					+ UnityAds.isReady(DEFAULT_PLACEMENT_ID) + " "
					+ UnityAds.isReady());
			return true;
		} else {
			DebugLog.logInfo("UnityAdsUtils::hasAd: "
					+ UnityAds.isReady(DEFAULT_PLACEMENT_ID) + " "
					+ UnityAds.isReady());
			if (instance != null) {
				instance.initUnityAds();
			}

		}

		return false;
	}

	public static void showDefaultAd() {
		instance.activity.runOnUiThread(new DefaultAdShowTask());
	}

	private void showVideo() {
		activity.runOnUiThread(new VideoShowTask(this));
	}

	private void initUnityAds() {
		DebugLog.logInfo("UnityAdsUtils::initLib: GAME_ID " + GAME_ID);
		// The final false is the SDK's test-mode flag.
		UnityAds.initialize(activity, GAME_ID, this, false);
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		DebugLog.logInfo("UnityAdsUtils::onUnityAdsError: " + error + " - "
				+ message);
	}

	@Override
	public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
		DebugLog.logInfo("UnityAdsUtils::onUnityAdsFinish: " + zoneId + " - "
				+ result);

		// The reward is given only for a COMPLETED result. The close listener's onStart runs
		// in every case.
		if (result == UnityAds.FinishState.COMPLETED) {
			if (rewardCallback != null) {
				rewardCallback.onCallback("UnityAds");
			}
		}
		if (closeListener != null) {
			closeListener.onStart();
		}
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		DebugLog.logInfo("UnityAdsUtils::onUnityAdsReady: " + placementId);
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		DebugLog.logInfo("UnityAdsUtils::onUnityAdsStart: " + placementId);
	}
}
