/*
 * Logs the banner's closed, failed-to-load and loaded events at DebugLog's error level. It changes
 * no state, so banner visibility depends only on showBannerAt and hideBannerView.
 */
package com.zensarel.game.framework.ads;

import com.google.android.gms.ads.AdListener;
import com.zensarel.game.fw.core.DebugLog;

class BannerListener extends AdListener {

    final AdMobBanner owner;

    BannerListener(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        DebugLog.logError("AdmobUtils::onAdClosed() - Admob Banner Closed!");
    }

    @Override
    public void onAdFailedToLoad(int pErrorCode) {
        DebugLog.logError("AdmobUtils::onAdFailedToLoad() - Admob Banner Failed To Load");
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logError("AdmobUtils::onAdLoaded() - Admob Banner Loaded");
    }
}
