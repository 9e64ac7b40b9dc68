// Stand-in for AdColony's AdColonyAd: an ad of a zone. No ad is ever served here, so a zone has no
// views left to play.
package com.jirbo.adcolony;

public class AdColonyAd {

	public int getAvailableViews() {
		return 0;
	}
}
