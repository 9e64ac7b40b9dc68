// Stand-in for AndEngine's org.andengine.util.debug.Debug: logging through android.util.Log under
// the tag "AndEngine". Only the members the project calls.
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {
	public static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void v(final String pMessage) {
		Log.v(TAG, pMessage);
	}

	public static void d(final String pMessage) {
		Log.d(TAG, pMessage);
	}

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
