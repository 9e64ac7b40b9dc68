/*
 * Runnable posted by inviteFriends that asks the activity to open opponent selection on the UI
 * thread.
 */
package com.zensarel.game.zombieage3.multiplayer;

class ShowProgressDialogTask implements Runnable {
	final GooglePlayMultiplayerManager manager;

	ShowProgressDialogTask(GooglePlayMultiplayerManager mgr) {
		manager = mgr;
	}

	@Override
	public void run() {
		manager.activity.selectOpponents();
	}
}
