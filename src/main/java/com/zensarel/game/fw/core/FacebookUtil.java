/*
 * Wraps the SDK for login, friend lists and avatar downloads, and is reached through a static
 * instance set by create or built lazily by getInstance. The constructor initializes the SDK,
 * restores the logged-in flag from the "FB_UTIL" preferences and registers LoginCallback, which
 * writes the login results back into this object. Graph work is posted to the UI thread.
 * loadAvatar runs AvatarRequest, then AvatarResponseCallback, then AvatarLoadRunnable and
 * AvatarLoader. getFriends runs FriendsRequest, then FriendsResponseCallback. Login results arrive
 * only if the activity forwards them through onActivityResult.
 */
package com.zensarel.game.fw.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombie3mod.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public class FacebookUtil {
	public final static int STATE_IDLE = 0;
	public final static int STATE_LOGGING_IN = 1;
	public final static int STATE_LOGGED_IN = 2;
	public final static int STATE_FAILED = 3;
	public final static int STATE_CANCELLED = 4;

	public boolean debugLog = true;

	/**
	 * Stores the logged-in flag under "IS_LOGIN". It is read once in the constructor and written
	 * by setLoggedIn and LoginCallback.
	 */
	PrefsStore prefs;

	boolean loggedIn;
	String userToken;

	/**
	 * Base avatar edge; AvatarRequest scales it by RGame.SCALE_FACTOR for the requested size.
	 */
	static int avatarSize = 75;

	CallbackManager callbackManager;

	/**
	 * resultCallback receives true only after a login with an unexpired token, and it is null when
	 * getInstance built the object. Each login call replaces loginCallback.
	 */
	Callback<Boolean> resultCallback;
	GraphCallback loginCallback = null;

	public String appId;

	/**
	 * Bundles what one AvatarLoader run needs; only params[0] is read.
	 */
	static class AvatarParams {
		public String url;
		public String userId;
		public GraphCallback callback;

		public AvatarParams(String aUrl, String aUserId, GraphCallback aCallback) {
			url = aUrl;
			userId = aUserId;
			callback = aCallback;
		}
	}

	/**
	 * Downloads one image, decodes it and hands the bitmap to TextureCache keyed by the user id.
	 */
	public static class AvatarLoader extends AsyncTask<AvatarParams, Integer, Integer> {

		@Override
		protected Integer doInBackground(AvatarParams... params) {
			return loadBitmap(params);
		}

		/**
		 * Returns 0 on every path. Success is reported only through callback.onSuccess(null); on
		 * any failure callback.onFailure() is invoked.
		 */
		protected Integer loadBitmap(AvatarParams... params) {
			try {
				URL imageURL = null;
				imageURL = new URL(params[0].url);
				HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
				try {
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					conn.disconnect();
					if (params[0].callback != null) params[0].callback.onFailure();
					return 0;
				}
				Bitmap avatar = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution with no downsampling.
				opts.inSampleSize = 1;
				// A decode exception is swallowed and leaves avatar null, so the failure is
				// reported by the null check below.
				try {
					avatar = BitmapFactory.decodeStream(is, null, opts);
				} catch (Exception e) {
				}
				is.close();

				if (avatar == null) {
					conn.disconnect();
					if (params[0].callback != null) params[0].callback.onFailure();
					return 0;
				}

				// The bitmap goes only to TextureCache under userId; onSuccess receives null and
				// no image data.
				TextureCache.loadBitmapRegion(RGame.getContext(), avatar, params[0].userId, true);

				if (params[0].callback != null) {
					params[0].callback.onSuccess(null);
				}
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				DebugLog.logError(e);
				if (params[0].callback != null) params[0].callback.onFailure();
			}

			return 0;
		}

	}
	
	private static FacebookUtil instance;

	/**
	 * RGame.getContext() must already be set. The SDK is initialized before the CallbackManager is
	 * created, and LoginCallback is registered with that manager.
	 */
	public FacebookUtil(Callback<Boolean> aCallback) {
		resultCallback = aCallback;
	    appId = RGame.getContext().getString(R.string.app_id);  

		prefs = new PrefsStore(RGame.getContext(), "FB_UTIL");
		loggedIn = prefs.getBoolean("IS_LOGIN", false);

		FacebookSdk.sdkInitialize(RGame.getContext());
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new LoginCallback(this));
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Results without an Intent are dropped, and SDK exceptions are logged instead of reaching
		// the activity.
		if (data != null) {
			try {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Log.e("ZombieAge3", "FBUtil::onActivityResult Exception = "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Every login call sets loginAllowed to true. Only LoginCallback sets loginSucceeded, and
	 * nothing shown resets it to false.
	 */
	boolean loginAllowed = true;
	boolean loginSucceeded = false;

	/**
	 * Only the latest caller hears the outcome, which comes back through onActivityResult and
	 * LoginCallback.
	 */
	public void login(GraphCallback callback) {
		loginAllowed = true;
		loginCallback = callback;
		LoginManager
				.getInstance()
				.logInWithReadPermissions(RGame.getContext(),
						Arrays.asList("user_friends"));
	}

	public void refresh() {

	}

	public void logout(GraphCallback callback) {

	}

	/**
	 * Replaces any existing instance. If getInstance runs first, it builds an instance whose
	 * resultCallback is null.
	 */
	public static FacebookUtil create(Callback<Boolean> aCallback) {
		instance = new FacebookUtil(aCallback);
		return instance;
	}

	public static FacebookUtil getInstance() {
		if (instance == null) {
			instance = new FacebookUtil(null);
		}
		
		return instance;
	}

	public boolean isLoginSucceeded() {
		return loginSucceeded;
	}

	public boolean isLoginAllowed() {
		return loginAllowed;
	}

	/**
	 * Updates the in-memory flag and the stored flag together, so the next constructor restores
	 * this value.
	 */
	public void setLoggedIn(boolean flag) {
		loggedIn = flag;
		prefs.putBoolean("IS_LOGIN", loggedIn, true);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public interface GraphCallback {
		void onSuccess(JSONObject json);

		void onFailure();
	}

	/**
	 * Returns null when there is no current token or it has expired; otherwise it returns the
	 * token's user id.
	 */
	public String getUserId2() {
		return AccessToken.getCurrentAccessToken() != null
				&& !AccessToken.getCurrentAccessToken().isExpired() ? AccessToken
				.getCurrentAccessToken().getUserId() : null;
	}

	public void fetchAvatar(String friendId, final GraphCallback callback) {

	}

	/**
	 * Returns at once; callback hears the result only after the Graph request and the image
	 * download both finish.
	 */
	public void loadAvatar(final String userId, GraphCallback callback) {
		RGame.getContext().runOnUiThread(
				new AvatarRequest(this, userId, callback));
	}

	/**
	 * limit is sent as the request's "limit" parameter.
	 */
	public void getFriends(final int limit, GraphCallback callback) {
		RGame.getContext().runOnUiThread(
				new FriendsRequest(this, limit, callback));
	}

	/**
	 * Does nothing when the invite dialog cannot be shown.
	 */
	public void inviteFriends() {
		if (AppInviteDialog.canShow()) {
			AppInviteContent content = new AppInviteContent.Builder()
					.setApplinkUrl("https://fb.me/APP_LINK_ID").build();
			AppInviteDialog.show(RGame.getContext(), content);
		}
	}

}
