/*
 * Relays each timer firing to HeroPromotionScene.updateNote, resetting the handler first so it
 * fires again a second later.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class HeroPromotionTimerCallback implements ITimerCallback {
	final HeroPromotionScene scene;

	HeroPromotionTimerCallback(HeroPromotionScene scene) {
		this.scene = scene;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		pTimerHandler.reset();

		scene.updateNote(pTimerHandler.getTimerSecondsElapsed());
	}
}
