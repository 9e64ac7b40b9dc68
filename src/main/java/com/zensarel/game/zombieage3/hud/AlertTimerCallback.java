package com.zensarel.game.zombieage3.hud;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/** Timer callback for periodic synchronization of all AlertIndicator instances. */
class AlertTimerCallback implements ITimerCallback
{
	@Override
	public void onTimePassed(final TimerHandler aPulseTimer)
	{
		// Re-arms the timer first, so refreshes keep coming every 0.5 s.
		aPulseTimer.reset();
		AlertIndicator.refresh(false);
	}
}
