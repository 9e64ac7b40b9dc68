/*
 * Runs on the UI thread. It rechecks isLoaded, shows the ad and clears the flag, so
 * showInterstitial returns false until the next load.
 */
package com.zensarel.game.framework.ads;

class ShowInterstitialTask implements Runnable {

    final AdMobBanner owner;

    ShowInterstitialTask(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.interstitial.isLoaded()) {
            owner.interstitial.show();
            owner.setInterstitialLoaded(false);
        }
    }
}
