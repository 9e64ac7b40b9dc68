/*
 * Writes messages under one fixed tag at info, warn, error, debug or verbose level, and only when
 * GameConfig reports debug mode. Each call first joins its arguments into one string.
 */
package com.zensarel.game.fw.core;

import android.util.Log;

import com.zensarel.game.config.GameConfig;

public class DebugLog {
	private static final String TAG = "ZOMBIE3";

	private static StringBuilder builder = new StringBuilder();

	public static void logInfo(Object... args) {
		if (GameConfig.isDebug()) {
			Log.i(TAG, join(args));
		}
	}

	public static void logWarn(Object... args) {
		if (GameConfig.isDebug()) {
			Log.w(TAG, join(args));
		}
	}

	public static void logError(Object... args) {
		if (GameConfig.isDebug()) {
			Log.e(TAG, join(args));
		}
	}

	public static void logDebug(Object... args) {
		if (GameConfig.isDebug()) {
			Log.d(TAG, join(args));
		}
	}

	public static void logVerbose(Object... args) {
		if (GameConfig.isDebug()) {
			Log.v(TAG, join(args));
		}
	}

	/**
	 * Reuses the single static builder, clearing it on each call. It puts three spaces after every
	 * argument, the last one included: ("hp", 5) gives "hp   5   ". No arguments give an empty
	 * string.
	 */
	private static String join(Object... args) {
		builder.setLength(0);
		for (int i = 0; i < args.length; i++) {
			builder.append(args[i]);
			builder.append("   ");
		}

		return builder.toString();
	}
}
