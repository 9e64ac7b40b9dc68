/*
 * Shows the video placement on the UI thread when it is ready, and otherwise calls the show
 * overload without a placement id. UnityAdsManager.showVideo posts it.
 */
package com.zensarel.game.zombieage3.utils;

import com.unity3d.ads.UnityAds;

class VideoShowTask implements Runnable {
	final UnityAdsManager outer;

	VideoShowTask(UnityAdsManager outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (UnityAds.isReady(UnityAdsManager.VIDEO_PLACEMENT_ID)) {
			UnityAds.show(outer.activity, UnityAdsManager.VIDEO_PLACEMENT_ID);
		} else {
			UnityAds.show(outer.activity);
		}
	}
}
