/*
 * Listens to the rewarded-video placement. Every callback only logs except dismissal, which
 * requests the next video and forces a balance check, so currency earned by watching is collected
 * once the video closes.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class VideoAdsPlacementListener implements TJPlacementListener {
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onRequestSuccess()");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onRequestFailure()");
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onContentReady()");
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onContentShow()");
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onContentDismiss()");
		// Requests the next video now so canShowVideo can succeed later.
		placement.requestContent();

		// Keeps unforced checkBalance calls querying until SpendCurrencyListener reports a
		// successful spend, even if this forced check cannot reach the server.
		TapjoyUtils.rewardPending = true;
		// The balance response goes through CurrencyBalanceListener and spendCurrency, and on
		// success the currency handler's onSpent receives the amount and the remaining balance.
		TapjoyUtils.checkBalance(true);
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onPurchaseRequest()");
	}

	/**
	 * The item and quantity are only logged. The reward is credited through the balance and spend
	 * chain started on dismissal.
	 */
	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		DebugLog.logInfo("TapJoyUtils::init() mVideoAdsPlacementListener.onRewardRequest()");
	}
}
