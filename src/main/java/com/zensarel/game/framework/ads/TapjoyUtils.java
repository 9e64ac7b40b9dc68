/*
 * Static wrapper over the Tapjoy SDK. init stores the activity, builds the three placement
 * listeners and connects, and on success ConnectListener calls loadPlacements, which forces a
 * balance check and creates and requests the offer-wall, video and interstitial placements. The
 * show methods test readiness first and fall back from video to the interstitial or the offer
 * wall. Earned currency moves into the game through a chain of static flags: checkBalance queries
 * the balance, CurrencyBalanceListener converts it with the CurrencyHandler, spendCurrency spends
 * it, and SpendCurrencyListener clears the flags and reports back. init must run before
 * loadPlacements, because the placements use activity and the listener fields.
 */
package com.zensarel.game.framework.ads;

import android.app.Activity;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.utils.LoadStateListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyUtils {
	/**
	 * Game-side hook. convertBalance maps the server balance to the quantity to spend, and onSpent
	 * receives the spent amount and the remaining balance.
	 */
	public interface CurrencyHandler {
		int getBalance();

		int convertBalance(int balance);

		void onSpent(int amount, int retBalance);
	}

	private static final String appKey = "YOUR_TAPJOY_SDK_KEY";
	private static final String offerWallId = "za3_offerwall";
	private static final String videoAdsId = "za3_video_ads";
	private static final String interstitialId = "za3_interstitial";

	private static TJPlacement offerWallPlacement;
	private static TJPlacement videoAdsPlacement;
	private static TJPlacement interstitialPlacement;

	private static TJPlacementListener offerWallListener;
	private static TJPlacementListener videoAdsListener;
	private static TJPlacementListener interstitialListener;

	/**
	 * True while a spend request is outstanding. spendCurrency refuses a new spend until a
	 * SpendCurrencyListener callback resets it, so two spends never overlap.
	 */
	static boolean	spending;
	/**
	 * This flag and rewardPending keep unforced checkBalance calls running until a spend succeeds
	 * or a non-positive amount clears the check.
	 */
	static boolean	balanceCheckPending;
	static boolean	rewardPending;

	private static Activity	activity;

	static CurrencyHandler	currencyHandler;
	
	/**
	 * Does nothing if the wall is not ready. Unlike canShowVideo, this readiness check requests no
	 * new content.
	 */
	public static void showOfferWall() {
		if (isOfferWallReady()) {
			offerWallPlacement.showContent();
		} 
	}

	public static void onActivityStart(Activity activity) {
		Tapjoy.onActivityStart(activity);
	}

	public static void setCurrencyHandler(CurrencyHandler handler) {
		currencyHandler = handler;
	}
	
	public static void init(RGame activity) {
		TapjoyUtils.activity = activity;
		spending = false;

		offerWallListener = new OfferWallPlacementListener();
		videoAdsListener = new VideoAdsPlacementListener();
		interstitialListener = new FullScreenInterstitialListener();

		Tapjoy.connect(activity, appKey, new Hashtable<String, String>(), new ConnectListener());
	}

	/**
	 * When no video is ready, canShowVideo has already requested one and the interstitial is tried
	 * instead. Its result is discarded, so nothing shows if neither is ready.
	 */
	public static void showVideoAd(final LoadStateListener adsListener) {
		if (canShowVideo()) {
			videoAdsPlacement.showContent();
		} else {
			showInterstitial();
		}
	}

	public static void onActivityStop(Activity activity) {
		Tapjoy.onActivityStop(activity);
	}

	public static boolean isAdReady() {
		return canShowVideo() || isOfferWallReady();
	}

	/**
	 * Has a side effect: when connected but no video is loaded it requests one, so a false result
	 * starts loading for a later call. It returns false until loadPlacements has created the
	 * placement.
	 */
	public static boolean canShowVideo() {
		if (Tapjoy.isConnected() && videoAdsPlacement != null) {
			boolean isContentReady = videoAdsPlacement.isContentReady();
			
			DebugLog.logInfo("TapJoyUtils::canShowVideo() contentReady", isContentReady);
			
			if (isContentReady) {
				return true;
			} else {
				videoAdsPlacement.requestContent();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A ready video makes showVideoAd check again and show it. Otherwise the offer wall is shown
	 * only if it is ready.
	 */
	public static void showRewardedContent() {
		if (canShowVideo()) {
			showVideoAd(null);
		} else {
			showOfferWall();
		}
	}

	/**
	 * Requests the next interstitial right after showing, so a later call can find content ready.
	 * Returns whether anything was shown.
	 */
	public static boolean showInterstitial() {
		if (interstitialPlacement != null && interstitialPlacement.isContentReady()) {
			interstitialPlacement.showContent();
			interstitialPlacement.requestContent();
			return true;
		} else {
			return false;
		}
	}

	public static void refreshBalance() {
		checkBalance(true);
	}

	/**
	 * Runs when forced or while an earlier check or reward is outstanding. It sets
	 * balanceCheckPending before querying, so when not connected the flag stays set and the next
	 * unforced call retries. Example: after a video is dismissed, rewardPending is true, and
	 * checkBalance(false) keeps querying until a spend succeeds.
	 */
	public static void checkBalance(boolean force) {
		if (balanceCheckPending || rewardPending || force) {
			balanceCheckPending = true;
			boolean isConnected = Tapjoy.isConnected();
			DebugLog.logInfo("TapJoyUtils::checkBalance() isConnect", isConnected);
			
			if (isConnected) {
				Tapjoy.getCurrencyBalance(new CurrencyBalanceListener());
			}
		}
	}

	private static boolean isOfferWallReady() {
		// Check if there is an active connection to the Tapjoy servers
		boolean isConnected = Tapjoy.isConnected();
		DebugLog.logInfo("TapJoyUtils::isOfferWallReady() isConnect", isConnected);
		if (!isConnected) {
			return false;
		}

		// Check if there is content available
		if (offerWallPlacement != null) {
			boolean isContentReady = offerWallPlacement.isContentReady();
			DebugLog.logInfo("TapJoyUtils::isOfferWallReady() isContentReady", isContentReady);
			return isContentReady;
		} else {
			return false;
		}
	}

	static void spendCurrency(int quantity) {
		DebugLog.logInfo("TapJoyUtils::spend quantity", quantity, "onSpending", spending);
		
		// Zero or a negative quantity means there is nothing to collect, so the check ends.
		// rewardPending is left unchanged.
		if (quantity <= 0) {
			balanceCheckPending = false;
		}

		// While a spend is in flight, a second one is dropped. balanceCheckPending stays true, so
		// a later check can pick up the amount.
		if (quantity > 0 && !spending) {
			spending = true;
			Tapjoy.spendCurrency(quantity, new SpendCurrencyListener(quantity));
		}
	}

	/**
	 * Called by ConnectListener on success. Each call replaces all three placements, and the
	 * forced check first collects any balance already on the server.
	 */
	static void loadPlacements() {
		checkBalance(true);

		offerWallPlacement = new TJPlacement(activity, offerWallId, offerWallListener);
		offerWallPlacement.requestContent();

		videoAdsPlacement = new TJPlacement(activity, videoAdsId, videoAdsListener);
		videoAdsPlacement.requestContent();

		interstitialPlacement = new TJPlacement(activity, interstitialId, interstitialListener);
		interstitialPlacement.requestContent();
	}
}
