/*
 * Logs the wall-clock time elapsed between paired start and stop calls. Starts push a timestamp
 * and stops pop the latest one, so nested measurements pair last-in first-out. The id is only
 * logged, and a stop with nothing pending does nothing.
 */
package com.zensarel.game.zombieage3.utils;

import android.util.Log;

import com.badlogic.gdx.utils.Array;

public class TimeMeasure {

	private static Array<Long> timestamps = new Array<Long>();

	public static void stopMeasure() {
		if (timestamps.size > 0) {
			long past = timestamps.removeIndex(timestamps.size - 1);
			long now = System.currentTimeMillis();
			float timeSecondElapsed = (now - past) / 1000.0f;
			Log.i("TAG", "TimeMeasure timeSecondElapsed = " + timeSecondElapsed);
		}
	}

	public static void startMeasure(int id) {
		Log.i("TAG", "TimeMeasure " + id + " pick = "
				+ System.currentTimeMillis());
		timestamps.add(System.currentTimeMillis());
	}
}
