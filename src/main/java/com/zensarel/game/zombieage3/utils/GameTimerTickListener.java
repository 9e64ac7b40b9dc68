package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;

class GameTimerTickListener implements CountdownTimer.TimerListener {
	final TimeCounterManager outer;

	GameTimerTickListener(TimeCounterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onTimerEvent(CountdownTimer timer, long elapsedTime) {
		// Copies the reported elapsed time into the reward data. Unlike the end listener, this
		// does not check for a null data manager.
		GameSession.getInstance().getDataManager().getRewardData()
				.setElapsed(elapsedTime);
	}
}
