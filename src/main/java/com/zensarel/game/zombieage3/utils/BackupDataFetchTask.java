/*
 * Posts a comma-joined list of the pairs' first elements to the address from GameSession.level(),
 * using the HttpConnectionTask base. fetch skips the request and calls the failure callback, if
 * there is one, when the list is empty or the user is VIP. Otherwise it fills the buffer before
 * start, and getRequestData returns that buffer.
 */
package com.zensarel.game.zombieage3.utils;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.UserInfoData;

import org.andengine.util.call.Callback;

public class BackupDataFetchTask extends HttpConnectionTask {

	private BackupDataFetchTask(
			Callback<String> pSuccessCallback, Callback<Void> pFailureCallback) {
		super(pSuccessCallback, pFailureCallback);
	}

	private StringBuilder csvBuilder = new StringBuilder();

	@Override
	protected String getAddress() {
		return GameSession.level();
	}

	@Override
	protected String getRequestData() {
		DebugLog.logInfo("BackUpFetchTask::getData()", csvBuilder);
		return csvBuilder.toString();
	}

	private BackupDataFetchTask appendPairs(Array<Pair<String, String>> pairs) {
		// Clearing first means only this list is sent; pairs (a,1),(b,2) give "a,b", because
		// second elements are never sent.
		csvBuilder.setLength(0);
		int size = pairs.size;
		for (int i = 0; i < size; i++) {
			csvBuilder.append(pairs.get(i).first);
			if (i < size - 1) {
				csvBuilder.append(",");
			}
		}

		return this;
	}

	public static void fetch(Array<Pair<String, String>> pPairs,
			Callback<String> pSuccessCallback, Callback<Void> pFailureCallback) {
		if (pPairs.size <= 0 || UserInfoData.isVipUser()) {
			if (pFailureCallback != null) {
				pFailureCallback.onCallback(null);
			}
		} else {
			new BackupDataFetchTask(pSuccessCallback,
					pFailureCallback)
					.appendPairs(pPairs).start();
		}
	}
}
