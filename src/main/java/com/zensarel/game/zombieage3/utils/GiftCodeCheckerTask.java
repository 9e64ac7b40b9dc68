/*
 * Sends a gift code to the session's gift code server and turns the JSON reply into a Goal. check
 * rejects codes that are not seven characters without any network call, builds the dash-joined
 * request body and starts the task. GiftCodeCallback parses the reply, while network or HTTP
 * failures go straight to the failure callback.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public class GiftCodeCheckerTask extends HttpConnectionTask
{
    private static final int CODE_LENGTH = 7;
    private String requestData;
    
    public GiftCodeCheckerTask(final Callback<String> callback, final Callback<Void> callback2) {
        super(callback, callback2);
        this.requestData = "";
    }
    
    @Override
    protected String getRequestData() {
        return this.requestData;
    }
    
    @Override
    protected String getAddress() {
        return GameSession.getGiftCodeServerAddress();
    }
    
    /**
     * Reads status, type and value as strings parsed to ints. Status 0 builds a Goal from value,
     * with type 0 mapped to 1 and any other type to 0; any other status gives Goal.createKind0(0,
     * 0). Malformed JSON, a missing key or a non-integer field returns null.
     */
    static Goal parseGift(final String s) {
        Goal gift;
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final int status = Integer.parseInt(jsonObject.getString("status"));
            final int type = Integer.parseInt(jsonObject.getString("type"));
            final int value = Integer.parseInt(jsonObject.getString("value"));
            if (status == 0) {
                gift = Goal.create(0, type == 0 ? 1 : 0, -1, value);
                DebugLog.logInfo("GiftCodeCheckerTask::parse() parse Successed");
            }
            else {
                gift = Goal.createKind0(0, 0);
            }
        }
        catch (Exception obj) {
            DebugLog.logInfo("GiftCodeCheckerTask::parse() has error when parse Gift");
            obj.printStackTrace();
            gift = null;
        }
        return gift;
    }
    
    /**
     * joinWithDash(str, s) puts str first, so str "user" and code "AB12CD3" give the body
     * "user-AB12CD3".
     */
    private GiftCodeCheckerTask buildRequest(final String s, final String s2, final String str) {
        this.requestData = HttpConnectionTask.joinWithDash(str, s);
        return this;
    }
    
    /**
     * s must not be null. The same failure callback receives both the early length rejection and
     * any later network or parse failure.
     */
    public static void check(final String s, final String s2, final String s3, final Callback<Goal> callback, final Callback<Void> callback2) {
        if (s.length() != 7) {
            if (callback2 != null) {
                callback2.onCallback(null);
            }
            return;
        }
        final GiftCodeCheckerTask giftCodeCheckerTask = new GiftCodeCheckerTask(new GiftCodeCallback(callback, callback2), callback2);
        giftCodeCheckerTask.buildRequest(s, s2, s3);
        giftCodeCheckerTask.start();
    }
}
