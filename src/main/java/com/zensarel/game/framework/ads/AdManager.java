/*
 * Decides whether an ad is shown and which kind: a banner, a full-screen interstitial, or an
 * in-house promo dialog for one of the apps in promoApps. init sets the enabled flag and resets
 * the play-count marker. loadAds creates the AdMobBanner, and initPromo preloads the promo
 * textures and builds the GameScene dialog. showPromoOrAd needs that dialog, and showFullScreen
 * needs the banner. The state shared by all the static methods is the enabled flag, the banner,
 * the dialog and lastPlayTimes. lastPlayTimes is the player's play count at the last ad, and it
 * paces how often isFullScreenAllowed lets a full-screen ad through.
 */
package com.zensarel.game.framework.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.AdSize;
import com.zensarel.game.build.BuildFlags;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.UnityAdsManager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Static entry point for banner, interstitial and in-house promo ads
 */
public class AdManager {

	private static final int ZERO_TIMES = 0;
	private static final int DISMISS_LIMIT = 3;
	/**
	 * Upper bound, in percent, on the chance that isFullScreenAllowed allows a full-screen ad.
	 */
	private static final int MAX_FULLSCREEN_RATIO = 50;

	public static final int SLOT_1 = 1;
	public static final int SLOT_2 = 2;
	public static final int SLOT_3 = 3;
	public static final int SLOT_4 = 4;
	public static final int SLOT_5 = 5;
	public static final int SLOT_6 = 6;
	public static final int SLOT_7 = 7;

    private static final String BANNER_AD_UNIT_ID       = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    static RGame game;
	private static AdMobBanner bannerAd;
	private static GameScene promoDialog;
	private static boolean adsEnabled;
	/**
	 * One row per promoted app. Column 0 is its index and the settings key for its dismiss count.
	 * Columns 1 and 4 are images shown in the dialog, 2 is the package name and 3 is the selection
	 * weight out of 100. Column 5 is the title, 6 the subtitle text and 7 the rating image.
	 */
	private static String[][] promoApps = new String[][] {
			{ "0", "ninja1_786x640.png", "com.zensarel.game.ninja", "20",
					"i_ninja1_256x256.png", "Ninja Revenge", "(324,726)",
					"rating1.png" },
			{ "1", "panda_run_786x640.png", "com.zensarel.game.pandarun", "10",
					"i_pandarun_256x256.png", "Panda Run", "(19,987)",
					"rating1.png" },
			{ "2", "mop_786x640.png", "com.zensarel.game.gmop", "10",
					"i_mop_256x256.png", "Myth of Pirates", "(57,994)",
					"rating1.png" },
			{ "3", "heroes_reborn_786x704.png", "com.divmob.heroesinfinity",
					"20", "i_heroes_reborn_256x256.png", "Heroes Infinity",
					"(0)", "rating1.png" } };

	/**
	 * -1 means no ad has been recorded since init. isFullScreenAllowed refuses while this is
	 * negative, so the gate stays closed until a path that skips the check calls updatePlayTimes.
	 */
	private static int lastPlayTimes = -1;

    /**
     * Returns the market URL for the given package name
     *
     * @param packageName
     * @return the URL as a string
     */
    public static String buildMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

	/**
	 * Does nothing until loadAds has created the banner, and nothing after disableAds.
	 */
	public static void showBanner(int pPosition) {
		DebugLog.logInfo("AdManager::admobBannerShow() - mEnableAds = ",
				adsEnabled);
		if (adsEnabled && bannerAd != null) {
			bannerAd.showBannerAt(pPosition);
		}
	}

	/**
	 * Must run before the other methods, which reach the game through the shared field. Resetting
	 * lastPlayTimes to -1 closes the full-screen gate again.
	 */
	public static void init(RGame aGame) {

		game = aGame;
		adsEnabled = true;
		lastPlayTimes = -1;

		if (!BuildFlags.isAdsAllowed()) {
			adsEnabled = false;
		}

		if (!game.getGameRef().isVibrationOn()) {
			adsEnabled = false;
		}
	}

	/**
	 * Loads the three images of every promo row (columns 1, 4 and 7) from apppromote2/ so the
	 * dialog can use them.
	 */
	public static void preloadPromoAssets(BaseGameActivity activity) {
		int length = promoApps.length;
		for (int i = 0; i < length; i++) {
			TextureCache.loadRegion(activity, "apppromote2/"
					+ promoApps[i][1], true);
			TextureCache.loadRegion(activity, "apppromote2/"
					+ promoApps[i][4], true);
			TextureCache.loadRegion(activity, "apppromote2/"
					+ promoApps[i][7], true);
		}
	}

	/**
	 * inHouse is only logged. When ads are enabled, each call replaces any earlier banner, and
	 * creating it starts loading both the banner and the interstitial.
	 */
	public static void loadAds(boolean inHouse) {
		DebugLog.logInfo("AdManager::loadIds() - pInHouse = ", inHouse);

		if (adsEnabled) {
			bannerAd = new AdMobBanner();
			bannerAd.createBanner(game, AdSize.SMART_BANNER, BANNER_AD_UNIT_ID,
					INTERSTITIAL_AD_UNIT_ID);
		}
	}

    public static boolean isAdSupported() {
        return true;
    }

	/**
	 * Checks if given package is installed
	 *
	 * @param packageName
	 *            the target package
	 * @param context
	 *            used to query the package manager
	 * @return true if app already exists on device
	 */
	public static boolean isAppInstalled(String packageName, Context context) {
		// Counts as installed only when the package has a launch intent that resolves to at least
		// one activity. Any exception counts as not installed.
		boolean installed = false;
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);

			if (intent != null && pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
				installed = true;
			}
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns true when a promo dialog or the full-screen path was used. When adFullScreen is set,
	 * the play-count gate must pass first. On televisions the promo step is skipped.
	 */
	public static boolean showPromoOrAd(Scene refScene, boolean adFullScreen) {

		if (adsEnabled && GameSession.getInstance().canPlay()
				&& (!adFullScreen || isFullScreenAllowed())) {
			if (!DisplayMode.isTelevision()) {
				// Eligible row indices are packed at the front of this array. indexCounter counts
				// them, and the remaining slots stay -1.
				int avaiApps[] = new int[promoApps.length];
				DebugLog.logInfo("AdManager::localAdwithAdMobShow() avaiApps.length = ",
						avaiApps.length);
				int length = avaiApps.length;
				int indexCounter = 0;
				int totalpossibility = 0;

				for (int i = 0; i < length; i++) {
					avaiApps[i] = -1;

					int numOfDismiss = 0;

					// A row is eligible when its app is not installed and has been dismissed fewer
					// than DISMISS_LIMIT times.
					if (!AdManager.isAppInstalled(promoApps[i][2], game)) {
						numOfDismiss = game.getGameRef().getIntSetting(
								Integer.parseInt(promoApps[i][0]));
						DebugLog.logInfo("AdManager::localAdwithAdMobShow() data[i][0] = ",
								promoApps[i][0],
								" - numOfDismiss = ", numOfDismiss);
						if (numOfDismiss < DISMISS_LIMIT) {
							avaiApps[indexCounter] = i;
							indexCounter++;
							totalpossibility += Integer
									.parseInt(promoApps[i][3]);
						}

					} else {
						DebugLog.logInfo("AdManager::localAdwithAdMobShow() appInstalled ",
								promoApps[i][2]);
					}

				}

				int appName;
				// ratio is compared with raw cumulative weights, not with totalpossibility. So
				// when the eligible weights sum below 100, the leftover range falls through to the
				// full-screen ad. Example: with only weights 20 and 10 eligible, ratio 25 picks
				// the second app and ratio 70 picks none.
				int ratio = MathUtils.random(0, 99);
				DebugLog.logInfo("AdManager::localAdwithAdMobShow() - ratio = ",
						ratio);
				DebugLog.logInfo("AdManager::localAdwithAdMobShow() - totalpossibility = ",
						totalpossibility);

				int currentpossibility = 0;

				for (int i = 0; i < indexCounter; i++) {
					int checkRatio = Integer
							.parseInt(promoApps[avaiApps[i]][3]);
					DebugLog.logInfo("AdManager::localAdwithAdMobShow() - currentpossibility + checkRatio = ",
							currentpossibility + checkRatio);
					DebugLog.logInfo("AdManager::localAdwithAdMobShow() - avaiApps[i] = ",
							avaiApps[i]);
					// Cumulative weights: with all four eligible (20,10,10,20), ratio 0-19 picks
					// the first, 20-29 the second, 30-39 the third, 40-59 the fourth; 60-99
					// matches none.
					if (ratio < checkRatio + currentpossibility) {

						appName = Integer.parseInt(promoApps[avaiApps[i]][0]);
						DebugLog.logInfo(
								"AdManager::localAdwithAdMobShow() appName1 =  ",
								appName);
						DismissCallback callback = new DismissCallback(appName);
						DebugLog.logInfo("AdManager::localAdwithAdMobShow() - show = ",
								promoApps[avaiApps[i]][1]);
						// promoDialog must have been built by initPromo. The dialog refuses while
						// it is already showing, and in that case this returns false without
						// trying a full-screen ad.
						if (promoDialog.show(refScene, "apppromote2/",
								promoApps[avaiApps[i]], callback)) {
							// if ad showing, update play times follow this
							updatePlayTimes();
							return true;
						}
						return false;

					}
					currentpossibility += checkRatio;

				}
			}

			DebugLog.logInfo("AdManager::localAdwithAdMobShow() - show admob");
			// Reached on a television, when no app is eligible, or when ratio passed every
			// cumulative weight.
			showFullScreen(false);

			return true;
		}

		return false;
	}

	public static int getLastPlayTimes() {
		return lastPlayTimes;
	}

	/**
	 * showOnlyIfReady false bypasses isFullScreenAllowed. Tries AdMob, then UnityAdsManager, then
	 * the Tapjoy interstitial; each success records the play count.
	 */
	public static boolean showFullScreen(boolean showOnlyIfReady) {
		// bannerAd is non-null only after loadAds has run with ads enabled.
		if (adsEnabled && GameSession.getInstance().canPlay()
				&& bannerAd != null
				&& (!showOnlyIfReady || isFullScreenAllowed())) {

			if (bannerAd.showInterstitial()) {
				updatePlayTimes();
				return true;
			} else if (UnityAdsManager.hasDefaultAd()) {
				UnityAdsManager.showDefaultAd();
				updatePlayTimes();
				return true;
			} else if (TapjoyUtils.showInterstitial()) {
				updatePlayTimes();
				return true;
			}
		}

		return false;
	}

	/**
	 * Records the current play count, so isFullScreenAllowed blocks the next full-screen ad until
	 * the count changes.
	 */
	public static void updatePlayTimes() {
		lastPlayTimes = GameSession.getInstance().getDataManager().getPlayerStats()
				.getPlayTime();
	}

	/**
	 * After this, showBanner and showFullScreen do nothing and showPromoOrAd returns false, until
	 * init runs again.
	 */
	public static void disableAds() {
		adsEnabled = false;
		if (bannerAd != null) {
			bannerAd.hideBannerView();
		}
	}

	public static boolean isEnabled() {
		return adsEnabled;
	}

	/**
	 * Builds the dialog only when ads are enabled. game must be a BaseGameActivity for the cast.
	 */
	public static void initPromo() {
		if (adsEnabled) {
			preloadPromoAssets((BaseGameActivity) game);
			promoDialog = new GameScene(promoApps);
		}
	}

	public static void hideBanner() {
		if (bannerAd != null)
			bannerAd.hideBannerView();
	}

	public static AdMobBanner getBannerAd() {
		return bannerAd;
	}

	private static boolean isFullScreenAllowed() {
		int mPlayTimes = GameSession.getInstance().getDataManager().getPlayerStats()
				.getPlayTime();
		DebugLog.logInfo("AdManager::fullScreenConditionCheck()",
				" mPlayTimes = ", mPlayTimes, " -- mLastPlayTimes = ",
				lastPlayTimes);

		// Requires at least 5 plays, a recorded count, and a current count different from that
		// recorded count.
		boolean resultFlag = (mPlayTimes >= 5) && (mPlayTimes != lastPlayTimes)
				&& (lastPlayTimes >= 0);

		if (!resultFlag) {
			DebugLog.logError("AdManager::fullScreenConditionCheck()",
					"mPlayTimes = ", mPlayTimes);
			return false;
		}

		if (!EntityUtils.isNetworkAvailable(RGame.getContext())) {
			return false;
		}

		// Chance in percent. 6 plays gives 25 + 15 = 40, so r from 0 to 39 allows the ad. 7 plays
		// gives 25 + 17 = 42 by integer division. From 10 plays on, the chance is the cap of 50.
		int localAdsRatio = 25 + mPlayTimes * 5 / 2;

		if (localAdsRatio > MAX_FULLSCREEN_RATIO) {
			localAdsRatio = MAX_FULLSCREEN_RATIO;
		}

		int r = MathUtils.random(0, 99);

		DebugLog.logInfo("AdManager::fullScreenConditionCheck() - localAdsRatio = ",
				localAdsRatio, " --- r = ", r);

		resultFlag = (r < localAdsRatio);

		return resultFlag;
	}
}
