/*
 * Shows a Unity Ads ad on the UI thread. It uses the default placement when that placement is
 * ready and otherwise calls the show overload without a placement id.
 */
package com.zensarel.game.zombieage3.utils;

import com.unity3d.ads.UnityAds;

class DefaultAdShowTask implements Runnable {
	@Override
	public void run() {
		if (UnityAds.isReady(UnityAdsManager.DEFAULT_PLACEMENT_ID)) {
			UnityAds.show(UnityAdsManager.instance.activity,
					UnityAdsManager.DEFAULT_PLACEMENT_ID);
		} else {
			UnityAds.show(UnityAdsManager.instance.activity);
		}
	}
}
