/*
 * When a bike's countdown ends, looks the bike up by the timer's id and reports the upgrade to
 * EventTracking before calling advanceLevel. It then refreshes the bike's pending state and calls
 * SttInfo.onUnusedEvent. A timer id with no matching bike is ignored.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class UnitFinishListener implements CountdownTimer.TimerListener {
	final TimeCounterManager outer;

	UnitFinishListener(TimeCounterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onTimerEvent(CountdownTimer timer, long elapsedTime) {
		int timerId = timer.getId();
		Bike bike = GameSession.getInstance().getBikeManager().findById(timerId);
		if (bike != null) {
			EventTracking.onBikeUpgrade(bike, bike.isDirty2());
			
			bike.advanceLevel();
			bike.refreshPending();
			
			SttInfo.onUnusedEvent(bike);
			
		}
	}
}
