/*
 * Owns one AdMob banner view and one interstitial for an activity. createBanner must run first: it
 * attaches the banner, hidden, to the root layout and starts loading both ads.
 * InterstitialListener keeps interstitialLoaded up to date. Showing, hiding, positioning and
 * interstitial display are posted through runOnUiThread as small Runnable tasks, because Android
 * views may only be changed on the UI thread.
 */
package com.zensarel.game.framework.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zensarel.game.build.BuildFlags;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.GameSession;

/**
 * Wraps an AdMob banner and an AdMob interstitial.
 */
public class AdMobBanner {

	/**
	 * Position codes read by BannerPositionTask. Any other value leaves the current placement as
	 * it is.
	 */
	public final static int POSITION_TOP_LEFT     = 0;
	public final static int POSITION_TOP_CENTER   = 1;
	public final static int POSITION_TOP_RIGHT    = 2;
	public final static int POSITION_BOTTOM_LEFT  = 3;
	public final static int POSITION_BOTTOM_CENTER= 4;
	public final static int POSITION_BOTTOM_RIGHT = 5;

	private Activity activity;
	/**
	 * Package-visible so the Runnable tasks and listeners in this package can use it.
	 */
	AdView bannerView;
	InterstitialAd interstitial;
	/**
	 * Set by InterstitialListener on load or failure and cleared by ShowInterstitialTask after
	 * showing. showInterstitial reads it.
	 */
	boolean interstitialLoaded;
	/**
	 * Set once the first interstitial load is requested. showInterstitial starts a load only while
	 * this is false.
	 */
	private boolean loadRequested;

	final void setInterstitialLoaded(boolean pLoaded) {
		this.interstitialLoaded = pLoaded;
	}

	final void loadInterstitial() {
		if (activity == null || interstitial == null)
			return;

		// Marked before the call, so a load that throws still counts as requested.
		loadRequested = true;
		try {
			interstitial.loadAd(buildAdRequest());
		} catch (Exception ignore) {
		}
	}

	private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // In test mode, the fixed device IDs and the emulator are registered as test devices, so
        // the ads library serves them test ads.
        if (BuildFlags.isTestMode()) {
			builder.addTestDevice("F48BAB0EA39352E0BD0E5F585F8FA7FC");
			builder.addTestDevice("F969A480F7FE2C602134D2135856E800");
			builder.addTestDevice("3E87ACA63DBA56FA6E8E1EF9B4E83EC2");
			builder.addTestDevice("26E5BF4592D957FBB0EB11736B48903A");
			builder.addTestDevice("6E2AFF574EC935F9451FC573C9012148");
			builder.addTestDevice("91D1BFE394E81D11C05850ADF1C461ED");
			builder.addTestDevice("3223377BFC7BA20DBC1FCD07CAD7F892");
			builder.addTestDevice("7E08A2DC35C41D8B81C40BE6A4BCCFD0");
			builder.addTestDevice("D07384A955C2BA987CF76311713A18A2");
			builder.addTestDevice("635952B78513D368D7233211E4793DD5");
			builder.addTestDevice("A24065AE0A51E86D88200019D969A822");
			builder.addTestDevice("7138A8BDB92E761AAB7DE2478E3BEAF6");
			builder.addTestDevice("7263961D504E60F473789FCA0CA88C9A");
            builder.addTestDevice("A50411A0D0EAE51B34354497D4827215");
            builder.addTestDevice("A0A07AE9A7B23D8FB567F31CC126361F");
            builder.addTestDevice("C47F11273D1E0F1AEF1A871260F6FD30");
            builder.addTestDevice("7E1ECA48EEE0DF3296A04ECDB0E43643");
			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	    }

		return builder.build();
	}

	public int getBannerWidth() {
		// -1 until createBanner has made the view. Before layout, Android views report a width of
		// 0.
		return bannerView != null ? bannerView.getWidth() : -1;
	}

	/**
	 * Creates Banner view and set to the activity, hide it as default
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected AdView createBanner(RGame activity, AdSize bannerSize, String bannerUnitId, String interstitialId) {
		this.activity = activity;

		// Reset so a new banner starts without a pending interstitial request.
		this.loadRequested = false;
		this.bannerView = new AdView(activity);

		// Turn off hardware acceleration
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Set ad to top-left
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Add to the views
		bannerView.setLayoutParams(params);
		bannerView.setAdUnitId(bannerUnitId);
		bannerView.setAdSize(bannerSize);
		activity.getRootLayout().addView(bannerView);
		// Starts hidden and becomes visible only when showBannerAt runs BannerPositionTask.
		bannerView.setVisibility(View.INVISIBLE);
		bannerView.setAdListener(new BannerListener(this));

		// Create interstitial banner
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(interstitialId);
		interstitial.setAdListener(new InterstitialListener(this));

		// This request serves the banner; loadInterstitial builds its own.
		final AdRequest request = buildAdRequest();
		bannerView.loadAd(request);
		loadInterstitial();

		return bannerView;
	}

	/**
	 * Shows the banner at a specific position
	 *
	 * @param position
	 *            one of the POSITION_ constants
	 */
	protected void showBannerAt(final int position) {
		// Does nothing unless the session allows play and the banner exists. The position is
		// applied later on the UI thread.
		if (GameSession.getInstance().canPlay() && activity != null
				&& bannerView != null) {
			activity.runOnUiThread(new BannerPositionTask(this, position));
		}
	}

	public int getBannerHeight() {
		return bannerView != null ? bannerView.getHeight() : -1;
	}

	protected void hideBannerView() {
		if (activity != null && bannerView != null) {
			activity.runOnUiThread(new HideBannerTask(this));
		}
	}

	/**
	 * Shows the interstitial ad. Update current state to the caller
	 *
	 * @return true if the ad is shown
	 */
	protected boolean showInterstitial() {
		// Returns true as soon as a show is posted. The task checks isLoaded again on the UI
		// thread, so the ad can still be skipped.
		if (activity == null || interstitial == null) {
			return false;
		}
		// Starts the first load lazily. The ad cannot be shown on this same call unless a load has
		// already finished.
		if (!loadRequested) {
			loadInterstitial();
		}
		if (interstitialLoaded) {
			activity.runOnUiThread(new ShowInterstitialTask(this));
			return true;
		}
		return false;
	}
}
