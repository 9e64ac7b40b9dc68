/*
 * Relays each timer firing to GunPromotionScene.updateNote, resetting the handler first so it
 * keeps firing every second.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class GunPromotionTimerCallback implements ITimerCallback {
	final GunPromotionScene scene;

	GunPromotionTimerCallback(GunPromotionScene scene) {
		this.scene = scene;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		pTimerHandler.reset();

		scene.updateNote(pTimerHandler.getTimerSecondsElapsed());
	}
}
