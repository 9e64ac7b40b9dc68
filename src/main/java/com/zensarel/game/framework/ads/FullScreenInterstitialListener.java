/*
 * Listens to the interstitial placement created in TapjoyUtils.loadPlacements. Every callback only
 * writes a log line and changes no state, so TapjoyUtils.showInterstitial alone drives showing and
 * re-requesting interstitials.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class FullScreenInterstitialListener implements TJPlacementListener {
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRequestSuccess()");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRequestFailure()");
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentReady()");
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentShow()");
	}

	/**
	 * Unlike the video and offer-wall listeners, dismissal here neither requests new content nor
	 * sets rewardPending. showInterstitial already requests the next interstitial right after
	 * showing, and an interstitial starts no balance check.
	 */
	@Override
	public void onContentDismiss(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentDismiss()");
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onPurchaseRequest()");
	}

	/**
	 * The item and quantity are only logged. Currency reaches the game only through the
	 * checkBalance and spendCurrency path in TapjoyUtils.
	 */
	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		DebugLog.logInfo("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRewardRequest()");
	}
}
