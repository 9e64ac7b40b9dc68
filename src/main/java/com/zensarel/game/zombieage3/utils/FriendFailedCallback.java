/*
 * Failure callback for the friend picture fetch: it logs, then ends the manager's fetch so that
 * loading clears and the finish callback runs.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class FriendFailedCallback implements Callback<Void> {
	
	final FBFriendManager manager;
	
	FriendFailedCallback(FBFriendManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCallback(Void pT) {
		DebugLog.logInfo("FBFriendManager::mFetchFriendFailedCallBack::onCallback()");
		manager.finishFetch();
	}
}
