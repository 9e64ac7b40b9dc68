// Stand-in for the igexin (Getui) push SDK's PushManager. Nothing leaves the machine: the push
// service is not started, so no push message ever arrives, and feedback is not sent.
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {

	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
	}
}
