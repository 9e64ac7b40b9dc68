/*
 * Shows the host's zone ad only when it exists and still reports at least one available view;
 * otherwise it does nothing.
 */
package com.zensarel.game.zombieage3.utils;

class InterstitialShowRunnable implements Runnable
{
    final AdColonyUtils host;
    
    InterstitialShowRunnable(final AdColonyUtils host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (this.host.zoneAd != null && this.host.zoneAd.getAvailableViews() > 0) {
            this.host.zoneAd.show();
        }
    }
}
