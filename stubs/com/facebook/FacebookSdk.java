// Stand-in for the Facebook SDK's FacebookSdk. Nothing is set up: no Facebook service is reached
// from this machine.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
