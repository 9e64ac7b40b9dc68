package com.zensarel.game.fw.core;

/**
 * Logs wall-clock time since one shared static mark, which startTimer and each log call reset.
 * Example: start at 1000 ms and log at 3500 ms gives 2.5 seconds, and 2500 in the millis variant.
 */
public class TimeMeasure {
	private static long lastTickMillis = 0;

	public static void startTimer() {
		TimeMeasure.lastTickMillis = System.currentTimeMillis();
	}

	public static void logElapsed(String label) {
		long now = System.currentTimeMillis();
		DebugLog.logInfo("TimeMeasure::end() dt = ",
				(now - TimeMeasure.lastTickMillis) / 1000.0f, label);
		TimeMeasure.lastTickMillis = now;
	}
	
	public static void logElapsedMillis(String label) {
		long now = System.currentTimeMillis();
		long elapsed = now - TimeMeasure.lastTickMillis;
		DebugLog.logInfo("TimeMeasure::end() dt = ",
				elapsed / 1000.0f, "(" + elapsed +")", label);
		TimeMeasure.lastTickMillis = now;
	}	

}
