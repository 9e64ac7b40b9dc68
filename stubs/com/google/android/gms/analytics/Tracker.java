// Stand-in for Google Analytics' Tracker. Nothing leaves the machine: hits are dropped and the
// settings have nothing to act on.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

	Tracker() {
	}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
