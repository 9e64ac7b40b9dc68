/*
 * Decides whether a rewarded video can be shown, preferring Unity Ads and falling back to
 * AdColonyUtils. Availability is a cached flag that isVideoAvailable returns at once. When the
 * device is online and the flag is false, it also queues FetchAdTask on the UI thread to recompute
 * the flag, so a caller sees the refreshed answer only on a later call. Offline, it returns false
 * without fetching.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;

public class VideoAdsManager {
	private static boolean hasVideoAds;

	public static void playVideo(LoadStateListener resetFeature) {
		if (UnityAdsManager.hasVideoAd()) {

			UnityAdsManager.playVideo(resetFeature);
		} else if (AdColonyUtils.isAdReady()) {
			AdColonyUtils.requestRewardAd(resetFeature);
		}
		// Cleared even when neither provider was ready and nothing played, so the next
		// availability check starts a refresh.
		hasVideoAds = false;
	}

	public static boolean isVideoAvailable() {
		if (EntityUtils.isNetworkAvailable(RGame.getContext())) {
			if (!hasVideoAds) {
				RGame.getContext().runOnUiThread(new FetchAdTask());
			}

			DebugLog.logInfo(
					"VideoAdsUtils2::isVideoAdsAvailuable() mHasVideoAds = ",
					hasVideoAds);

			return hasVideoAds;
		} else {
			DebugLog.logInfo("VideoAdsUtils2::isVideoAdsAvailuable() not online");
		}

		return false;
	}

	public static void playVideoAndRefresh() {
		playVideo(new AdClosedRefresher());
	}

	static void fetchAd2() {
		boolean unityAds = UnityAdsManager.hasVideoAd();
		boolean fyber = AdColonyUtils.isAdReady();

		hasVideoAds = unityAds || fyber;

		DebugLog.logInfo("VideoAdsUtils2::fetchAd() mHasVideoAds = ",
				hasVideoAds, " -- unity = ", unityAds, " -- adcolony = ",
				fyber);

	}

}
