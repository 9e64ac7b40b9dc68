package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;

class GameTimerTickListener implements CountdownTimer.TimerListener {
	final TimeCounterManager outer;

	GameTimerTickListener(TimeCounterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onTimerEvent(CountdownTimer timer, long elapsedTime) {
		// The coin reward is offered again from now on. Unlike the end listener, this does not
		// check for a null data manager.
		GameSession.getInstance().getDataManager().getRewardData()
				.recordAdWatch(GameSession.getInstance().getCurrentServerTime());
	}
}
