// Stand-in for the app's push class com.abc.abc.util.Util.
package com.abc.abc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Util {

	private Util() {
	}

	/**
	 * True when the package is installed on this device.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
