/*
 * Checks a stored lock against server time when the scene is entered. A time of zero or less shows
 * server busy, and time left on the lock restarts the countdown.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class LockTimeCallback implements Callback<Long> {

	final GiftCodeScene scene;

	LockTimeCallback(GiftCodeScene scene) {
		this.scene = scene;
	}

	public void onLockTime(Long time) {
		if (time <= 0) {
			DebugLog.logError("GiftCodeScene::cons() locked butGetTimeFailed");
			scene.showStatus(6);
		} else {
			DebugLog.logError("GiftCodeScene::cons() locked getTimeSucessed");
			scene.lockRemainingMs = scene.remainingLockMs(time);
			if (scene.lockRemainingMs > 0L) {
				scene.startLockCountdown();
			} else if (!scene.claimButton.isEnabled()) {
				scene.onUnlocked();
			} else {
				scene.showStatus(0);
			}
		}
	}

	@Override
	public void onCallback(Long callbackValue) {
		onLockTime(callbackValue);
	}
}
