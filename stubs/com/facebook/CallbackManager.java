// Stand-in for the Facebook SDK's CallbackManager: passes activity results on to Facebook callbacks.
// No Facebook screen is ever started here (login fails without one), so no result is Facebook's.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

	private CallbackManager() {
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static final class Factory {

		private Factory() {
		}

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
