/*
 * Turns the server's friend backup list into BackUpGroup entries: the reply string is parsed, each
 * entry with valid data updates or creates a backup under its facebookid, and the group is saved.
 * A reply with an ok code marks the manager finished and calls finishFetch. A bad code or any
 * exception calls the manager's failedCallback with null instead.
 */
package com.zensarel.game.zombieage3.utils;

import android.util.Pair;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONObject;

class FriendsFetchCallback implements Callback {

    final FBFriendManager manager;


    FriendsFetchCallback(FBFriendManager manager) {
        this.manager = manager;
    }

    public void handleFriendsResponse(String response) {
        boolean isError = false;
        try {
            JSONObject obj = new JSONObject(response);
            if (HttpConnectionTask.isCodeOk(obj.getString("code"))) {
                JSONArray objDatas = obj.getJSONArray("result");
                int len = objDatas.length();
                BackUpGroup d = GameSession.getInstance().getDataManager().getBackUpGroup();
                // Called on every ok reply, including one whose result array is empty.
                d.markStaleBackUps();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject objData = objDatas.getJSONObject(i);
                        String facebookid = objData.getString("facebookid");
                        String data = objData.getString("data");
                        if (UpgradableItem.isValid(data)) {
                            // Used when the facebookid is not in friendList; the lookup ignores
                            // case, so an id "ABC" matches a friend stored as "abc".
                            String userName = "player";

                            for (int j = 0; j < manager.friendList.size; j++) {
                                Pair<String, String> friendInfo = manager.friendList.get(j);
                                if (friendInfo.first.equalsIgnoreCase(facebookid)) {
                                    userName = friendInfo.second;
                                    break;
                                }
                            }

                            UpgradableItem item = d.getOrCreateBackUp(facebookid);
                            item.update(data, userName);
                            DebugLog.logInfo("FBFriendManager::mFetchFriendSuccessedCallBack::onCallback() dataFromServer add = ", item.getType(),
                                    item.getDataText());
                            item.setLocked(false);
                        }
                    }

                    // Listener registration and saving happen only when the array had entries. If
                    // an entry throws partway through, the entries already updated stay changed in
                    // memory, but this save is skipped and failedCallback runs.
                    d.registerListener();
                    d.save();
                }
                // An exception thrown from finishFetch is also caught below, so failedCallback can
                // run after finished was already set.
                manager.finished = true;
                manager.finishFetch();
            } else {
                isError = true;
            }
        } catch (Exception e) {
            DebugLog.logInfo("FBFriendManager::mFetchFriendSuccessedCallBack::onCallback() Exception");
            if (GameConfig.isDebug()) {
                e.printStackTrace();
            }
            isError = true;
        }
        if (isError) {
            manager.failedCallback.onCallback(null);
        }
    }

    @Override
    public void onCallback(Object pCallbackValue) {
        handleFriendsResponse((String) pCallbackValue);
    }

}
