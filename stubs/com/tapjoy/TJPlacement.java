// Stand-in for Tapjoy's TJPlacement: a place in the game where Tapjoy content (offer wall, video,
// interstitial) shows. No content is ever served here: a request is answered with none, so the
// content is never ready and showContent shows nothing.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {

	private final TJPlacementListener listener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		this.listener = listener;
	}

	public void requestContent() {
		if (listener != null) {
			listener.onRequestSuccess(this);
		}
	}

	public boolean isContentReady() {
		return false;
	}

	public void showContent() {
		// Never ready, so there is nothing to show.
	}
}
