/*
 * Receives server time for a non-null entered code and sends that code to be checked. A time of
 * zero or less shows server busy and re-enables claim. Otherwise the time is kept as
 * lastFailedTime, so a rejected code is counted at that time.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.GiftCodeCheckerTask;

import org.andengine.util.call.Callback;

class SendCodeTimeCallback implements Callback<Long> {

	private final String code;
	final GiftCodeScene scene;

	SendCodeTimeCallback(GiftCodeScene scene, String code) {
		this.scene = scene;
		this.code = code;
	}

	public void onSendTime(Long time) {
		if (time <= 0) {
			scene.showStatus(6);
			scene.setClaimEnabled(true);
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() getTimeFailed", time);
		} else {
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() getTimeSuccessed", time);
			scene.lastFailedTime = time;
			// The answer comes back through the scene's result callback or its server-busy
			// callback.
			GiftCodeCheckerTask.check(code, "0",
					GameSession.getInstance().getUserInfoData().getAccountId(), scene.resultCallback, scene.serverBusyCallback);
		}
	}

	@Override
	public void onCallback(Long callbackValue) {
		onSendTime(callbackValue);
	}
}
