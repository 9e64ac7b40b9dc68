/*
 * Receives the string from requestAccountId and, if it is not null, sends the claim request. The
 * request joins that string with dashes to the reward's event id and reward flag.
 * ClaimRewardCallback handles the reply.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

class ScoreSubmitCallback implements Callback<String> {
	final GameEventManager manager;

	ScoreSubmitCallback(GameEventManager manager) {
		this.manager = manager;
	}

	public void handleRankResponse(final String param) {
		if (param != null) {
			int eventId = manager.globalReward.getEventId();
			int didGetReward = manager.globalReward.getRewardFlag();
			String body = param;
			manager.leaderboardRequest.sendData2(HttpConnectionTask
					.joinWithDash(body, Integer.valueOf(eventId),
							Integer.valueOf(didGetReward)));
		}
	}

	@Override
	public void onCallback(String pCallbackValue) {
		handleRankResponse(pCallbackValue);
	}
}
