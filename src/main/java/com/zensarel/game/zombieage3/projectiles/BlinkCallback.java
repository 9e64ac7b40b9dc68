/*
 * Timer callback that flips its owner's blinkOn flag on each tick, setting rotation to 0 when on
 * and 20 degrees when off.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class BlinkCallback implements ITimerCallback {
	final BlinkingSprite owner;
	BlinkCallback(BlinkingSprite owner)
	{
		this.owner = owner;
	}
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		owner.blinkOn = !owner.blinkOn;
		if (owner.blinkOn)
		{
			owner.setRotation(0);
		}
		else
		{
			owner.setRotation(20);
		}
	}
}
