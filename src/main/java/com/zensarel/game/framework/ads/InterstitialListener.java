/*
 * Keeps AdMobBanner's interstitialLoaded flag in step with the ad: set on load, cleared on
 * failure. After an interstitial closes, it requests the next one, so a later showInterstitial can
 * find an ad ready.
 */
package com.zensarel.game.framework.ads;

import com.google.android.gms.ads.AdListener;
import com.zensarel.game.fw.core.DebugLog;

class InterstitialListener extends AdListener {

    final AdMobBanner owner;

    InterstitialListener(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        DebugLog.logError("AdmobUtils::onAdClosed() - InterstitialAd Closed!");
        owner.loadInterstitial();
    }

    @Override
    public void onAdFailedToLoad(int pErrorCode) {
        DebugLog.logError("AdmobUtils::onAdFailedToLoad() - InterstitialAd Failed To Load");
        owner.setInterstitialLoaded(false);
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logError("AdmobUtils::onAdLoaded() - InterstitialAd Loaded");
        owner.setInterstitialLoaded(true);
    }
}
