/*
 * When the timer fires, sends a ping through the owner and then clears the owner's ready flag.
 */
package com.zensarel.game.zombieage3.multiplayer;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class TimeoutCallback implements ITimerCallback
{
	final MultiplayerManager2 owner;
	
	TimeoutCallback(MultiplayerManager2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler)
	{
		owner.sendPing();
		owner.ready = false;
	}
	
}
