/*
 * Wraps the AdColony SDK in a static singleton for rewarded video ads. init builds the instance,
 * which configures the SDK with the activity and registers itself for reward and availability
 * events; until then the static helpers other than pause do nothing or return false.
 * fetchAvailable checks on the calling thread whether the zone has views left and stores the
 * answer in a static flag that isAdReady reads. requestRewardAd stores a listener and posts work
 * to the UI thread. A successful reward event calls the stored reward callback and then the
 * listener.
 */
package com.zensarel.game.zombieage3.utils;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

public class AdColonyUtils implements
		AdColonyAdAvailabilityListener,
		AdColonyAdListener,AdColonyV4VCListener
{
	private Activity activity;

	/**
	 * Static, so isAdReady reports the last fetchAd result even if init is called again and
	 * replaces the instance.
	 */
	private static boolean rewardAvailable;
	
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	AdColonyV4VCAd zoneAd;
	private Callback<String> rewardCallback;
	
	private static AdColonyUtils instance;
	
	/**
	 * Held statically rather than on the instance; requestRewardAd sets it and a successful reward
	 * reads it.
	 */
	private static LoadStateListener rewardListener;
	
	
	private AdColonyUtils(Activity activity) {
		this.activity = activity;

		// Listeners are added only after configure, so this instance receives reward and
		// availability events for the configured zone.
		AdColony.configure(activity, "version:1.0,store:google", APP_ID, ZONE_ID);
		
		AdColony.addV4VCListener(this);
		AdColony.addAdAvailabilityListener(this);
	}
	
	public static void pause() {
		AdColony.pause();
	}
	
	public static void init(Activity activity) {
		instance = new AdColonyUtils(activity);
	}

	public static void requestRewardAd(LoadStateListener rewardListener_) {
		// Cleared first, so if init has not run, no listener from an earlier request stays set to
		// receive a later reward.
		rewardListener = null;
		if(instance != null) {
			rewardListener = rewardListener_;
			instance.fetchAdAsync();
			
		}	
	}
	
	public static void setRewardCallback(Callback<String> callback) {
		if(instance != null) {
			instance.rewardCallback = callback;
		}
	}

	public static void resume() {
		if(instance != null) {
			AdColony.resume(instance.activity);
		}
	}
	
	public static boolean fetchAvailable() {
		return instance != null ? instance.fetchAd() : false;
		
	}
	
	public static boolean isAdReady() {
	    return rewardAvailable;
	}
	
	private void fetchAdAsync() {
		// Posts to the UI thread with this instance as the argument, so the caller returns at
		// once.
		activity.runOnUiThread(new InterstitialShowRunnable(this));
	}

	private boolean fetchAd()
	{
		rewardAvailable = false;
		
		// A fresh ad object is built on each call with this as its listener, so its start and
		// finish events reach the overrides below; more than zero available views means the flag
		// turns true.
		zoneAd = new AdColonyV4VCAd(ZONE_ID).withListener(this);
		if (zoneAd.getAvailableViews() > 0) {
			rewardAvailable = true;

			DebugLog.logInfo("AdColonyUtils:rawFetchAd2() - hasAd = true");
		}
		else {
			rewardAvailable = false;
		}
	
		return rewardAvailable;
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{
		DebugLog.logInfo("AdColonyUtils::onAdColonyAdAttemptFinished() ad = " + ad.getAvailableViews());
		
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id)
	{
		DebugLog.logInfo("AdColonyUtils::onAdColonyAdAvailabilityChange() available = " + available + " zone_id = " + zone_id);
		
		
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad)
	{
		DebugLog.logInfo("AdColonyUtils::onAdColonyAdStarted() ad = " + ad.getAvailableViews());
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	{
		DebugLog.logInfo("AdColonyUtils::onAdColonyV4VCReward() reward = " + reward.success() + "  reward.amount() = " 
				+ reward.amount(), "rewardCallback", rewardCallback);
		
		// Only successful rewards act; the callback is given "AdColony" as the reward source, and
		// each target is skipped when null.
		if(reward.success()) {
			if(rewardCallback != null) {
				rewardCallback.onCallback("AdColony");
			}
			
			if(rewardListener != null) {
				rewardListener.onStart();
			}		
		}
	}

	
	

}
