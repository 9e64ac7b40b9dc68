/*
 * Handles the server reply to a purchase log upload: when the JSON field code equals "0", ignoring
 * case, it empties the stored log entry and commits it so the entry is not sent again. A null
 * reply, a missing field or a parse error leaves the entry pending.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.utils.HttpConnectionTask;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

class IapLogCallback implements Callback {
    final LogInfoGroup owner;
    private final StringValue logItem;

    IapLogCallback(LogInfoGroup baseGroup, StringValue data) {
        owner = baseGroup;
        logItem = data;
    }

    public void handleResponse(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                if (HttpConnectionTask.isSameIgnoreCase(code, "0")) {
                    logItem.setValue("");
                    logItem.saveAndCommit();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCallback(Object result) {
        this.handleResponse((String) result);
    }
}
