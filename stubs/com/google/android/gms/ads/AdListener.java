// Stand-in for Google Mobile Ads' AdListener: hears what happens to a banner or interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
