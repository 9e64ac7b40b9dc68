/*
 * Keeps process-wide flags for whether the device is a television and whether the TV layout is in
 * use. detectTelevision sets both flags, even while the layout is locked. After that, setLayoutTv
 * changes only the layout flag, and only while it is not locked.
 */
package com.zensarel.game.fw.core;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class DisplayMode {
	private static boolean television, layoutTv, layoutLocked;

	public static int dpToPx(float dp, Context context) {
		// Scales by densityDpi / 160 and truncates the result: 10 dp at 320 dpi gives 20 px, and
		// 1.5 dp at 240 dpi gives 2.
		return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
	}

	public static void detectTelevision(Context context) {
		UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			television = true;
		} else {
			television = false;
		}

		layoutTv = television;
	}

	public static void setLayoutLocked(boolean value) {
		layoutLocked = value;
	}

	public static void setLayoutTv(boolean value) {
		if (!isLayoutLocked()) {
			layoutTv = value;
		}
	}

	public static boolean isTelevision() {
		return television;
	}

	public static boolean isLayoutTv() {
		return layoutTv;
	}

	private static boolean isLayoutLocked() {
		return layoutLocked;
	}
}
