/*
 * Runnable that VideoAdsManager.isVideoAvailable posts to the UI thread; it recomputes the cached
 * video-ad flag through fetchAd2.
 */
package com.zensarel.game.zombieage3.utils;

class FetchAdTask implements Runnable {
	@Override
	public void run() {
		VideoAdsManager.fetchAd2();
	}
}
