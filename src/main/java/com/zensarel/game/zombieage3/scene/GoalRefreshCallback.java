/*
 * Timer callback that re-arms its handler and then refreshes GoalScene's time-left label, so the
 * label updates on every tick.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class GoalRefreshCallback implements ITimerCallback {
	final GoalScene scene;

	GoalRefreshCallback(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		// Without the reset, the TimerHandler would fire only once and the label would stop
		// updating.
		pTimerHandler.reset();
		scene.updateTimeLeft();
	}

}
