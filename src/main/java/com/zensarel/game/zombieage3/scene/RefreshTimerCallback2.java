/*
 * Timer callback that drives MyTeamScene: each time it fires, it resets the handler so the timer
 * fires again, then passes the handler's elapsed seconds to updateProgress and update.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class RefreshTimerCallback2 implements ITimerCallback
{
	final MyTeamScene scene;

	RefreshTimerCallback2(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler)
	{
		pTimerHandler.reset();
		scene.updateProgress(pTimerHandler.getTimerSecondsElapsed());
		scene.update(pTimerHandler.getTimerSecondsElapsed());
	}
}
