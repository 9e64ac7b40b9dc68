/*
 * Handles the reply to the stats backup post. The raw response is cast to a string and parsed as
 * JSON. When its code field is "0", the returned account id is stored on the session's user info,
 * where BackupPostRequest reads it for later posts.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import org.andengine.util.call.Callback;
import org.json.JSONObject;

class BackupPostCallback implements Callback {
    @Override
    public void onCallback(Object response) {
        onBackupResponse((String) response);
    }

    public void onBackupResponse(String json) {
        DebugLog.logInfo("SttInfo::postInfoToBackupTable() json", json);

        // A null response ends here, before parsing, and changes nothing.
        if (json == null) {
            return;
        }
        // A parse error, a missing key or a non-string response leaves the stored account id as it
        // was.
        try {
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("code");
            if (HttpConnectionTask.isSameIgnoreCase(code, "0")) {
                String accountId = obj.getJSONObject("result").getString("accountId");
                DebugLog.logInfo("SttInfo::postInfoToBackupTable() accountId", accountId);

                // An empty or null id does not overwrite the account id already stored.
                if (accountId != null && accountId.length() > 0) {
                    GameSession.getInstance().getUserInfoData().setAccountId(accountId);
                }
            }
        } catch (Exception e) {
        }
    }
}
