package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Because the handler is reset before each refresh, the host is refreshed on every tick until the
 * handler is removed.
 */
class RefreshTimerCallback implements ITimerCallback {
	final DialogHost owner;

	RefreshTimerCallback(final DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		// Re-arm the timer so the host keeps refreshing periodically
		pTimerHandler.reset();
		owner.refresh();
	}
}
