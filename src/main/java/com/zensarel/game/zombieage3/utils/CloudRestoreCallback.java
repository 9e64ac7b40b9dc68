/*
 * Callback that CloudSaveManager.parseSnapshot hands to the restore dialog. When invoked, it
 * replaces local data with the cloud copy and records the server timestamp only if that succeeds.
 * It then clears any child scene of the engine's current scene and marks the owner's restore step
 * done.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.CloudSaveGroup;

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;
import org.json.JSONObject;

class CloudRestoreCallback implements Callback<BaseScene> {

	private final JSONObject remoteData;
	private final GameSession gameData;
	private final CloudSaveGroup syncState;
	private final long timestamp;
	final CloudSaveManager owner;

	CloudRestoreCallback(CloudSaveManager owner, JSONObject remoteData,
			GameSession gameData, CloudSaveGroup syncState, long timestamp) {
		this.owner = owner;
		this.remoteData = remoteData;
		this.gameData = gameData;
		this.syncState = syncState;
		this.timestamp = timestamp;
	}

	@Override
	public void onCallback(BaseScene pCallbackValue) {
		if (owner.overrideLocalData(remoteData, gameData)) {
			syncState.updateServerTime(timestamp);
		}
		Scene scene = RGame.getContext().getEngine().getScene();
		if (scene != null) {
			scene.clearChildScene();
		}
		// restore step finished
		owner.restoreState = 1;
	}

}
