/*
 * Posts a request to the session's time server and hands the reply to TimeResponseCallback or
 * TimeFailureCallback, which store the server time, new-version flag and server status in
 * GameSession. The static gettingTime flag allows only one request at a time: fetch sets it, and
 * both callbacks or resetFetching clear it. parseServerTime and hasNewVersion are the helpers the
 * response callback uses to read the reply.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.call.Callback;

public class GetTimeFromServerTask extends HttpConnectionTask
{
    private String requestData;
    /**
     * Package-visible so the two callbacks can clear it when a reply or failure arrives; while it
     * is true, fetch ignores new calls.
     */
    static boolean gettingTime = false;
    
    private GetTimeFromServerTask(final Callback<String> callback, final Callback<Void> callback2, final String data) {
        super(callback, callback2);
        // A null payload is sent as "0".
        this.requestData = data == null ? "0" : data;
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds;
     * null, a different layout or any other parse error gives 0, which callers treat as no time.
     */
    public static long parseServerTime(final String source) {
        long time = 0L;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            time = simpleDateFormat.parse(source).getTime();
        }
        catch (Exception obj) {}
        return time;
    }
    
    @Override
    protected String getRequestData() {
        return this.requestData;
    }
    
    @Override
    protected String getAddress() {
        return GameSession.getTimeServerAddress();
    }
    
    /**
     * Turns both versions into one number with the weighting below and reports true only when the
     * server's number is strictly larger; a string with fewer than three dot-separated parts or a
     * non-numeric part throws inside the try and yields false.
     */
    static boolean hasNewVersion(final String str) {
        try {
            final BaseGameActivity context = RGame.getContext();
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            DebugLog.logInfo("GetTimeFromServerTask::hasNewVersion() currentVersion", versionName, "networkVersion", str);
            final String[] currentParts = versionName.split("\\.");
            final String[] networkParts = str.split("\\.");
            // "major.minor.patch" is compared as major * 1000 + minor * 100 + patch * 10
            final int networkCode = Integer.parseInt(networkParts[2]) * 10 + (Integer.parseInt(networkParts[0]) * 1000 + Integer.parseInt(networkParts[1]) * 100);
            final int currentCode = Integer.parseInt(currentParts[2]) * 10 + (Integer.parseInt(currentParts[0]) * 1000 + Integer.parseInt(currentParts[1]) * 100);
            DebugLog.logInfo("GetTimeFromServerTask::hasNewVersion() n", networkCode, "c", currentCode);
            // For example network "2.0.0" gives 2000 and current "1.9.9" gives 1990, so this
            // returns true; equal versions return false.
            if (networkCode > currentCode) {
                return true;
            }
        }
        catch (Exception obj) {
            if (GameConfig.isDebug()) {
                DebugLog.logInfo("GetTimeFromServerTask::hasNewVersion() exception");
                obj.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * Lets a caller release the in-flight guard when neither callback will run to clear it.
     */
    public static void resetFetching() {
        GetTimeFromServerTask.gettingTime = false;
    }
    
    /**
     * Asks for the server time with the default payload and no callback; the answer only sets the
     * session's server time, version and status.
     */
    public static void fetchCurrentTime() {
        fetch(null, null);
    }

    /**
     * A call made while a request is in flight is dropped, and its callback is never invoked. The
     * new-version flag is cleared up front so it stays false unless a valid reply sets it. If the
     * network is down, start fails synchronously and TimeFailureCallback clears the guard before
     * fetch returns.
     */
    public static void fetch(final String data, final Callback<Long> callback) {
        DebugLog.logInfo("GetTimeFromServerTask::fetch() mGettingTime", GetTimeFromServerTask.gettingTime);
        if (!GetTimeFromServerTask.gettingTime) {
            GetTimeFromServerTask.gettingTime = true;
            GameSession.setFlag(false);
            new GetTimeFromServerTask(new TimeResponseCallback(callback), new TimeFailureCallback(callback), data).start();
        }
    }
}
