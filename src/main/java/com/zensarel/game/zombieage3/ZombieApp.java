/*
 * Application subclass that sets up Google Analytics in onCreate. It exposes the analytics
 * instance and tracker through static getters, which return null until onCreate has run.
 */
package com.zensarel.game.zombieage3;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ZombieApp extends Application {
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	private static final String trackingId = "UA-00000000-0";
	
	public static GoogleAnalytics getAnalytics() {
		return analytics;
	}
	
	public static Tracker getTracker() {
		return tracker;
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(trackingId);
        // The tracker reports uncaught exceptions, collects the advertising id and tracks
        // activities automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
		tracker.setScreenName("LoadingScreen");
		// The first hit is a screen view named "LoadingScreen" that starts a new session.
		tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }
}
