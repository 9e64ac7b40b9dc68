/*
 * Holds one outgoing request: send() builds a task with its URL, and sendData2 stores the body and
 * starts a RequestTask. A FetchTaskCallback wraps the caller's callback and moves state to success
 * or failure when the reply arrives. The data, state and url fields are package-visible because
 * RequestTask reads data and url and FetchTaskCallback writes state.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.loadingtip.UserInfoData;

import org.andengine.util.call.Callback;

public class FetchTask {

    public static final int STATE_SENDING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    String data;
    /**
     * Starts at 0, which matches none of the STATE_ constants, until the first sendData2.
     */
    int state;
    String url;
    private Callback<String> callback;
    private boolean skipCheatCheck;

    protected FetchTask(Callback<String> callback) {
        super();
        this.callback = new FetchTaskCallback(this, callback);
    }

    public static FetchTask send(Callback<String> callback, String url) {
        return new FetchTask(callback).setUrl(url);
    }

    private FetchTask setData(String data) {
        this.data = data;
        return this;
    }

    public FetchTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public FetchTask setSkipCheatCheck(boolean skipCheatCheck) {
        this.skipCheatCheck = skipCheatCheck;
        return this;
    }

    public boolean isSending() {
        return state == STATE_SENDING;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns true only when a new RequestTask was started. When skipCheatCheck is set and the
     * user is a VIP, state becomes STATE_FAILED and nothing is sent. While a request is in flight
     * the body is still replaced, but no new request starts and false is returned.
     */
    public boolean sendData2(String data2) {
        boolean dontSendCauseCheat = skipCheatCheck && UserInfoData.isVipUser();
        DebugLog.logInfo("FetchTask::sendData() dontSendCauseCheat", dontSendCauseCheat);
        if (dontSendCauseCheat) {
            state = STATE_FAILED;
            return false;
        }
        setData(data2);
        if (!isSending()) {
            state = STATE_SENDING;

            // run
            new RequestTask(this, callback).start();
            return true;
        }
        return false;
    }

}
