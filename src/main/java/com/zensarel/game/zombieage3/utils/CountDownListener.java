/*
 * When the event countdown fires, marks the current event id as ended in the global reward state.
 */
package com.zensarel.game.zombieage3.utils;

class CountDownListener implements CountdownTimer.TimerListener {
	final GameEventManager manager;

	CountDownListener(GameEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTimerEvent(CountdownTimer pCountdownTimer,
			long pSecondsLeft) {
		manager.globalReward.markEventEnded(manager.currentEventId.getValue());

	}
}
