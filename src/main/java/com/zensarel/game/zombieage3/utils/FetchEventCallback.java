/*
 * Stores the event fetch reply on the manager and parses it at once only if local data is already
 * loaded; otherwise onDataLoaded parses it later.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class FetchEventCallback implements Callback<String> {
	final GameEventManager manager;

	FetchEventCallback(GameEventManager manager) {
		this.manager = manager;
	}

	public void handleFetchResponse(final String pCallbackValue) {
		manager.serverJson = pCallbackValue;
		DebugLog.logInfo("GameEvent::fetchEvent() - json = ",
				pCallbackValue);
		if (manager.dataLoaded) {
			manager.parseServerData();
		}
	}

	@Override
	public void onCallback(String pCallbackValue) {
		handleFetchResponse(pCallbackValue);
	}
}
