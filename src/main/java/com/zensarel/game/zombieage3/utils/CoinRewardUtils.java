/*
 * Keeps one static reward state, REWARD_NONE through REWARD_CLAIMED, for the coin reward offer.
 * fetchReward2 computes it from the reward data: a positive ad counter gives REWARD_VIDEO. That
 * becomes REWARD_READY when the video count is under the cap and Unity Ads or AdColony has a
 * video; otherwise startCoinRewardCountDown is called with false. claimReward resets the state and
 * recomputes it through getPendingReward.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.InfoData;

public class CoinRewardUtils {

	public static final int REWARD_NONE = 0;
	public static final int REWARD_READY = 1;
	public static final int REWARD_VIDEO = 2;
	public static final int REWARD_COIN_ONLY = 3;
	public static final int REWARD_CLAIMED = 4;
	private static int pendingReward;

	public static int getPendingReward() {
		if (!GameSession.getInstance().canPlay()) {
			return REWARD_NONE;
		}
		// Any value of 0 or below posts a recompute through runOnUiThread before the field is
		// returned.
		if (pendingReward <= 0) {
			RGame.getContext().runOnUiThread(new CoinRewardFetchTask());
		}
		return pendingReward;
	}

	public static void claimReward(boolean pHost) {
		DebugLog.logInfo("CoinRewardUtils::claimReward()!!!");
		pendingReward = REWARD_NONE;
		InfoData data = GameSession.getInstance().getDataManager()
				.getRewardData();
		data.onCoinRewardClaimed(pHost);
		GameSession.getInstance()
				.getDataManager()
				.getSessionState()
				.startCoinRewardCountDown(true,
						data.getCoinRewardCounter());
		getPendingReward();
	}

	private static int getCoinCap() {
		InfoData infoData = GameSession.getInstance().getDataManager()
				.getRewardData();
		// A positive multiplier selects the premium cap; otherwise the base cap is used.
		return (infoData.getMultiplier() > 0) ? GameSession
				.getPremiumCoinCap() : GameSession.getBaseCoinCap();
	}

	static void fetchReward2(boolean pOnVideoClosed) {
		if (!pOnVideoClosed) {
			pendingReward = REWARD_NONE;
		}
		GameSession game = GameSession.getInstance();
		if (game != null) {
			InfoData data = game.getDataManager().getRewardData();
			if (data.getAdCounter() > 0) {
				pendingReward = REWARD_VIDEO;
				int viewCount = data.getVideoCount();
				// Example: with a cap of 5, a count of 3 and a video available gives REWARD_READY,
				// while a count of 5 leaves REWARD_VIDEO.
				if (viewCount < getCoinCap() && viewCount >= -1) {
					boolean hasVideo = UnityAdsManager.hasVideoAd()
							|| AdColonyUtils.fetchAvailable();
					DebugLog.logInfo("CoinRewardUtils::fetchReward() hasVideo",
							hasVideo);
					if (hasVideo) {
						pendingReward = REWARD_READY;
					}
				}
				DebugLog.logInfo("CoinRewardUtils::fetchReward() mCoinReward",
						pendingReward);
			} else {
				game.getDataManager()
						.getSessionState()
						.startCoinRewardCountDown(
								false,
								data.getCoinRewardCounter());
			}
		}
	}

}
