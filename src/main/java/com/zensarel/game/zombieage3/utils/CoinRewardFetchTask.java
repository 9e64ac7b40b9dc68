/*
 * Runnable that clears and then recomputes the pending coin reward.
 */
package com.zensarel.game.zombieage3.utils;

class CoinRewardFetchTask implements Runnable {

	@Override
	public void run() {
		CoinRewardUtils.fetchReward2(false);
	}

}
