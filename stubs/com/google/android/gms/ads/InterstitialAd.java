// Stand-in for Google Mobile Ads' InterstitialAd. No ad server is reached from this machine: a load
// fails with ERROR_CODE_NO_FILL on the main thread, so the ad is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Never loaded, so there is nothing to show.
	}
}
