/*
 * Runnable posted by hideProgressDialogOnUiThread that opens the activity's invitation inbox on
 * the UI thread.
 */
package com.zensarel.game.zombieage3.multiplayer;

class HideProgressDialogTask implements Runnable {
	final GooglePlayMultiplayerManager manager;

	HideProgressDialogTask(GooglePlayMultiplayerManager mgr) {
		manager = mgr;
	}

	@Override
	public void run() {
		manager.activity.showInvitationInbox();
	}
}
