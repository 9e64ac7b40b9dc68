// Stand-in for the Facebook SDK's login.LoginManager. No Facebook account or service is reached from
// this machine: a login the game starts fails, and the registered callback hears onError on the main
// thread. No token is ever made.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public final class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(new FacebookException("Facebook login is not available"));
				}
			}
		});
	}
}
