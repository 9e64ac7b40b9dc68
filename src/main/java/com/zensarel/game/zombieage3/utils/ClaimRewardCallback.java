/*
 * Handles the reply to the claim request that ScoreSubmitCallback sends through
 * leaderboardRequest. With code 0, claimed status 1 copies the previous event's rank, score and
 * rewards into globalReward; if none of those rewards has progress, the check is cleared, saved
 * and checkEventReward is retried. Status 2 marks the reward claimed, and any other status is
 * ignored.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.config.GameConfig;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

class ClaimRewardCallback implements Callback<String> {
	final GameEventManager manager;

	ClaimRewardCallback(GameEventManager manager) {
		this.manager = manager;
	}

	public void handleClaimResponse(final String param) {
		// A null reply is ignored; JSON errors are caught and printed only in debug builds.
		if (param != null) {
			try {
				JSONObject body = new JSONObject(param);
				String code = body.getString("code");
				if (HttpConnectionTask.isSameIgnoreCase(code, "0")) {

					JSONObject result = body.getJSONObject("result");
					int status = result.getInt("claimed");

					switch (status) {
					case 1:
						manager.globalReward.setRank(result.getInt("oldRank"));
						manager.globalReward.setScore(result.getInt("oldScore"));
						manager.fillRewards(manager.globalReward.getRewards(),
								result.getJSONArray("oldRewards"));

						if (!manager.globalReward.getRewards().hasProgress()) {
							manager.globalReward.clearCheck();
							manager.globalReward.saveAndCommit();

							manager.checkEventReward();
						}

						break;
					case 2:

						manager.globalReward.markClaimed();
						break;
					}
				}
			} catch (Exception e) {
				if (GameConfig.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCallback(String pCallbackValue) {
		handleClaimResponse(pCallbackValue);
	}
}
