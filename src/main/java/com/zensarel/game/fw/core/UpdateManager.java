/*
 * Keeps the running CountdownTimer objects and advances them from one clock. update ticks each
 * unfinished timer with the same elapsedRealtime reading and drops finished ones. clear resets
 * every timer and then empties the list. create replaces the instance, and getInstance returns
 * null until create has run.
 */
package com.zensarel.game.fw.core;

import android.os.SystemClock;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

public class UpdateManager {
	private static UpdateManager instance;

	private Array<CountdownTimer> items;

	private UpdateManager() {
		this.items = new Array<CountdownTimer>();
	}

	public static UpdateManager create() {
		instance = new UpdateManager();
		return instance;
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	public static long currentTime() {
		// Milliseconds since boot, including sleep, so changes to the wall clock do not move
		// timers.
		return SystemClock.elapsedRealtime();
	}

	private boolean contains(CountdownTimer aTimer) {
		// Matches by identity, not equals.
		return items.contains(aTimer, true);
	}

	public void add(CountdownTimer aTimer) {
		add(aTimer, false);
	}

	public void add(CountdownTimer aTimer, boolean aUnique) {
		// With aUnique false, the same timer can be added twice and is then ticked twice per
		// update.
		if (!aUnique || !contains(aTimer)) {
			items.add(aTimer);
		}
	}

	public void remove(CountdownTimer aTimer) {
		items.removeValue(aTimer, true);
	}

	public void update() {
		CountdownTimer item;
		long now = currentTime();
		// iterate backwards so finished entries can be removed in place
		for (int i = items.size - 1; i >= 0; i--) {
			item = items.get(i);
			if (item != null) {
				// A finished timer is removed without a final tick.
				if (item.isFinished()) {
					items.removeIndex(i);
				} else {
					item.tick(now);
				}
			}
		}
	}

	public void clear() {
		for (int i = 0, n = items.size; i < n; i++) {
			items.get(i).reset();
		}

		items.clear();
	}
}
