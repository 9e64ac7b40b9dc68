// Stand-in for AdColony's AdColonyV4VCAd: a rewarded video of a zone. No video is ever served here:
// show() plays nothing and tells the listener the attempt finished.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
