/*
 * Listener passed to playVideo. When Unity Ads reports a finished ad, onStart re-queries video
 * availability so the cached flag gets refreshed; onFinish does nothing.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;

class AdClosedRefresher implements LoadStateListener {
	@Override
	public void onStart() {
		DebugLog.logInfo("VideoAdsUtils2::playVideo() onAdClosed() -> Call isVideoAdsAvailuable() ");
		VideoAdsManager.isVideoAvailable();
	}

	@Override
	public void onFinish() {
	}
}
