/*
 * Base for the app's one-shot HTTP POST calls, run as an AsyncTask. start checks connectivity,
 * then doInBackground calls postData, which posts the subclass's getRequestData to getAddress and
 * stores the decrypted reply in response. onPostExecute then calls deliverSuccess with it, or
 * deliverFailure when it is null. Subclasses supply the address and payload and may override the
 * delivery methods, and the static helpers join request fields and check the "code" field of JSON
 * replies.
 */
package com.zensarel.game.zombieage3.utils;

import android.os.AsyncTask;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.XorCipher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public abstract class HttpConnectionTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Values of the "code" field in JSON replies; isCodeOk and parseOkJson test for CODE_OK.
     */
    public static final String CODE_OK = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String KEY_CODE = "code";
    public static final String KEY_RESULT = "result";
    protected static final String ENCODING_UTF8 = "UTF-8";
    private static final String FORM_DATA_KEY = "data";
    private String response;
    private Callback<String> successCallback;
    private Callback<Void> failureCallback;
    /**
     * false, the default, wraps the payload as an encrypted, form-encoded "data" field; true sends
     * getRequestData unchanged.
     */
    private boolean usePrivateDataForm;
    
    public HttpConnectionTask(final Callback<String> successCallback, final Callback<Void> failureCallback) {
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.setUsePrivateDataForm(false);
    }
    
    protected abstract String getRequestData();
    
    protected abstract String getAddress();
    
    protected HttpConnectionTask setUsePrivateDataForm(final boolean usePrivateDataForm) {
        this.usePrivateDataForm = usePrivateDataForm;
        return this;
    }
    
    @Override
    protected Void doInBackground(final Void... array) {
        this.postData();
        return null;
    }
    
    @Override
    protected void onProgressUpdate(final Void... array) {
    }
    
    /**
     * Runs on the UI thread after postData, so both callbacks run there; a null response, from any
     * error, an empty address or a failed read, means failure.
     */
    @Override
    protected void onPostExecute(final Void void1) {
        if (this.response != null) {
            this.deliverSuccess(this.response);
            return;
        }
        this.deliverFailure();
    }
    
    /**
     * With no network the failure path runs at once on the calling thread and no request is made.
     * AsyncTask allows one execute per instance, so each task object can be started only once.
     */
    public final void start() {
        if (!EntityUtils.isNetworkAvailable(RGame.getContext())) {
            this.deliverFailure();
            return;
        }
        this.execute(new Void[0]);
    }
    
    /**
     * Overridable so a subclass can route failures elsewhere, as NoFailureHttpTask does.
     */
    protected void deliverFailure() {
        if (this.failureCallback != null) {
            this.failureCallback.onCallback(null);
        }
    }
    
    protected void deliverSuccess(final String s) {
        if (this.successCallback != null) {
            this.successCallback.onCallback(s);
        }
    }
    
    private void postData() {
        // Cleared first so a stale value is never reported if this call fails.
        this.response = null;
        final String address = this.getAddress();
        DebugLog.logInfo("HttpConnectionTask::postData() - class = ", this.getClass().getSimpleName(), " - getAddress() = ", address);
        // A null or empty address skips the request, leaving response null so onPostExecute
        // reports failure.
        if (address != null && address.length() > 0) {
            try {
                final URL url = new URL(address);
                final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                try {
                httpURLConnection.setRequestMethod("POST");
                // Connect and read each time out after 5 seconds, ending in the catch below and a
                // failure.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setDoOutput(true);
                String encode = this.getRequestData();
                DebugLog.logInfo("HttpConnectionTask::postData() - class = ", this.getClass().getSimpleName(), "uploadData ", "\"" + encode + "\"", "mUsePrivateDataForm", this.usePrivateDataForm);
                // A null payload sends a POST with no body.
                if (encode != null) {
                    if (!this.usePrivateDataForm) {
                        // Encrypts the payload with the shared XorCipher, then URL-encodes it as
                        // the value of "data", giving a body of the form data=<encoded
                        // ciphertext>.
                        encode = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(XorCipher.getInstance().encrypt(encode), "UTF-8");
                    }
                    final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                    outputStreamWriter.write(encode);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    DebugLog.logInfo("HttpConnectionTask::postData() - class = ", this.getClass().getSimpleName(), "data", encode);
                }
                // HttpURLConnection throws here for HTTP error statuses, so those replies also end
                // as failures.
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                final StringBuilder sb = new StringBuilder();
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line gets a trailing newline, including the last, before the whole text
                    // is decrypted in one piece.
                    sb.append(line + "\n");
                }
                bufferedReader.close();
                DebugLog.logInfo("HttpConnectionTask::postData() - class = ", this.getClass().getSimpleName(), "response", sb);
                final String decrypt = XorCipher.getInstance().decrypt(sb.toString());
                DebugLog.logInfo("HttpConnectionTask::postData() - class = ", this.getClass().getSimpleName(), decrypt);
                this.response = decrypt;
                } finally {
                    httpURLConnection.disconnect();
                }
            }
            catch (Exception obj) {
                this.response = null;
                DebugLog.logError("HttpConnectionTask::postData() error - class = ", this.getClass().getSimpleName(), obj.getMessage());
                obj.printStackTrace();
            }
        }
    }
    
    /**
     * Nulls become empty strings; for example ("a", null, 3) gives "a--3", and no arguments give
     * "".
     */
    public static String joinWithDash(final Object... array) {
        final StringBuilder sb = new StringBuilder();
        if (array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                sb.append((array[i] == null) ? "" : array[i]);
                if (i < array.length - 1) {
                    sb.append("-");
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * The first argument must not be null; a null second argument gives false.
     */
    public static final boolean isSameIgnoreCase(final String anotherString, final String anotherString2) {
        return anotherString.equalsIgnoreCase(anotherString2);
    }
    
    public static final boolean isCodeOk(final String s) {
        return s.equalsIgnoreCase("0");
    }
    
    /**
     * Returns the parsed object only when its "code" is "0"; malformed JSON, a missing code or any
     * other value gives null.
     */
    public static JSONObject parseOkJson(final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (isCodeOk(jsonObject.getString("code"))) {
                return jsonObject;
            }
        }
        catch (Exception ex) {}
        return null;
    }
}
