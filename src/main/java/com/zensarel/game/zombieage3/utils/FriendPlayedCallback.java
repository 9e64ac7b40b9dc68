/*
 * Receives the Graph reply listing friends who played. A failure only logs and ends the manager's
 * fetch through finishFetch, while a success hands the JSON, together with the manager, to
 * FBFriendManager.handleFriendsResponse.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FacebookUtil;

import org.json.JSONObject;

class FriendPlayedCallback implements FacebookUtil.GraphCallback {

    final FBFriendManager manager;

    FriendPlayedCallback(FBFriendManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure() {
        DebugLog.logInfo("FBFriendManager::load getAllFriendPlayed onErrorCallback");
        manager.finishFetch();
    }

    @Override
    public void onSuccess(JSONObject response) {
        DebugLog.logInfo("FBFriendManager::load getAllFriendPlayed successCallback = " + response.toString());
        FBFriendManager.handleFriendsResponse(manager, response);
    }

}
