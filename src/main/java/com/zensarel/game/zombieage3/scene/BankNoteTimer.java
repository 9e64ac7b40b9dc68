/*
 * A repeating timer callback: each time it fires it rearms its own handler and refreshes the card
 * pick scene's bank note text.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class BankNoteTimer implements ITimerCallback {
	final CardPickScene scene;

	BankNoteTimer(CardPickScene scene) {
		this.scene = scene;
	}

	@Override
	public void onTimePassed(TimerHandler tHandler) {
		// Resetting first keeps the one-second timer firing again instead of stopping after a
		// single run.
		tHandler.reset();
		scene.updateBankNote();
	}
}
