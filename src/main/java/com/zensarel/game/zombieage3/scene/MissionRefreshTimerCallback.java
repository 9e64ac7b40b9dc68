/*
 * Keeps the mission popup current: on each timer expiry it resets the timer and calls
 * refreshMissionStatus, so the one-second handler from initUi keeps repeating.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class MissionRefreshTimerCallback implements ITimerCallback {

	final MissionDetailScene scene;

	MissionRefreshTimerCallback(MissionDetailScene missionDetailScene) {
		this.scene = missionDetailScene;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		pTimerHandler.reset();
		scene.refreshMissionStatus();
	}

}
