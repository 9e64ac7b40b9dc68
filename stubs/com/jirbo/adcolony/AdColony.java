// Stand-in for AdColony's AdColony: set-up and lifecycle. No ad is ever served here, so no zone's
// availability changes and no reward is ever given: the listeners are never called.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {

	private AdColony() {
	}

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
