/*
 * Receives server time for an attempt whose entered code came back null. A time of zero or less
 * shows server busy and re-enables claim without counting anything. Otherwise the time is stored
 * as lastFailedTime and onCodeFailed counts the failure at it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class FailedTimeCallback implements Callback<Long> {

	final GiftCodeScene scene;

	FailedTimeCallback(GiftCodeScene scene) {
		this.scene = scene;
	}

	public void onFailedTime(Long time) {
		if (time <= 0) {
			scene.showStatus(6);
			scene.setClaimEnabled(true);
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() getTimeFailed", time);
		} else {
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() getTimeSuccessed", time);
			scene.lastFailedTime = time;
			scene.onCodeFailed();
		}
	}

	@Override
	public void onCallback(Long callbackValue) {
		onFailedTime(callbackValue);
	}
}
