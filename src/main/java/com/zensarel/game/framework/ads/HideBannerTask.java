/*
 * Runnable posted by hideBannerView that hides the banner on the UI thread; the banner's layout is
 * left unchanged.
 */
package com.zensarel.game.framework.ads;

import android.view.View;

class HideBannerTask implements Runnable {

    final AdMobBanner owner;

    HideBannerTask(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bannerView.setVisibility(View.INVISIBLE);
    }
}
