/*
 * Fires on each timer period, resets the TimerHandler so it keeps repeating, and asks its ItemSlot
 * to refresh the cooldown display.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class CooldownTimerCallback implements ITimerCallback {

	final ItemSlot slot;

	CooldownTimerCallback(ItemSlot slotEv) {
		slot = slotEv;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		pTimerHandler.reset();
		slot.refreshCooldown();
	}

}
