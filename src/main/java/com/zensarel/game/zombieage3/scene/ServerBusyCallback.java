/*
 * Reports a busy server during a code check by showing status 6 and re-enabling claim, without
 * counting a failure.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class ServerBusyCallback implements Callback<Void> {

	final GiftCodeScene scene;

	ServerBusyCallback(GiftCodeScene scene) {
		this.scene = scene;
	}

	public void onServerBusy(Void result) {
		scene.showStatus(6);
		scene.setClaimEnabled(true);
	}

	@Override
	public void onCallback(Void callbackValue) {
		onServerBusy(callbackValue);
	}
}
