/*
 * Success path of a time fetch: reads the JSON reply, stores the server time, new-version flag and
 * server status in GameSession, and passes the parsed time to the caller's callback. A reply that
 * is empty, has a code other than "0" or lacks result, time or version gives the callback 0 and
 * stores nothing.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

class TimeResponseCallback implements Callback<String>
{
    private final Callback<Long> callback;
    
    TimeResponseCallback(final Callback<Long> callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCallback(final String s) {
        // Cleared before parsing so the guard is released even when the reply is malformed.
        GetTimeFromServerTask.gettingTime = false;
        if (s != null && s.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                if (HttpConnectionTask.isCodeOk(jsonObject.getString("code"))) {
                    final JSONObject object = jsonObject.getJSONObject("result");
                    DebugLog.logInfo("GetTimeFromServerTask::mSuccessedCallback::onCallback() result", object);
                    final String time = object.getString("time");
                    final boolean newVersion = GetTimeFromServerTask.hasNewVersion(object.getString("version"));
                    DebugLog.logInfo("GetTimeFromServerTask::mSuccessedCallback::onCallback() hasNewVersion", newVersion);
                    final long parseServerTime = GetTimeFromServerTask.parseServerTime(time);
                    // An unparsable time is not stored, but the flag and status are still set and
                    // the callback then receives 0.
                    if (parseServerTime > 0L) {
                        GameSession.setServerTime(parseServerTime);
                    }
                    GameSession.setFlag(newVersion);
                    // status is optional; a missing or non-integer status is ignored.
                    try {
                        GameSession.setServerStatus(object.getInt("status"));
                    }
                    catch (Exception ex) {}
                    if (this.callback != null) {
                        this.callback.onCallback(parseServerTime);
                    }
                    return;
                }
            }
            catch (Exception obj) {
                if (GameConfig.isDebug()) {
                    DebugLog.logInfo("GetTimeFromServerTask::fetch() exception");
                    obj.printStackTrace();
                }
            }
        }
        if (this.callback != null) {
            this.callback.onCallback(0L);
        }
    }
}
