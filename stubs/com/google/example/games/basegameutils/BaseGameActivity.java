// Stand-in for the Google Play Games sample class
// com.google.example.games.basegameutils.BaseGameActivity: an activity base that owns a GameHelper
// and hears its sign-in results. Here it sits on the game's own RGame (the AndEngine activity),
// because GSActivity and MainActivity use RGame's members through it.
package com.google.example.games.basegameutils;

import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zensarel.game.fw.activity.RGame;

public abstract class BaseGameActivity extends RGame implements GameHelper.GameHelperListener {

	protected GameHelper mHelper = new GameHelper(this);

	public GameHelper getGameHelper() {
		return mHelper;
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	protected void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).show();
	}
}
