// Stand-in for the Google Play Games sample class com.google.example.games.basegameutils.GameHelper:
// holds the API client and runs sign-in for BaseGameActivity. No Play Games account lives on this
// machine, so the client never connects: a sign-in the game starts fails, and the listener hears
// onSignInFailed on the main thread.
package com.google.example.games.basegameutils;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {

		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GameHelperListener mListener;
	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** True while a sign-in runs, so repeated calls start only one. */
	private boolean mConnecting;

	public GameHelper(GameHelperListener listener) {
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		if (mConnecting) {
			return;
		}
		mConnecting = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mConnecting = false;
				mListener.onSignInFailed();
			}
		});
	}

	/**
	 * An invitation comes with a connection, and the client never connects here.
	 */
	public String getInvitationId() {
		return null;
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}
}
