/*
 * Orders purchase items by the absolute count of a bonus timer that still has time remaining,
 * largest first; no timer or none left counts as 0, so counts 5 and 3 give 3 − 5 = −2, putting the
 * 5 first.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

import java.util.Comparator;

class PackValueComparator implements Comparator<PurchaseItem> {

	public int compareValues(PurchaseItem ent1, PurchaseItem ent2) {
		CountdownTimer2 eventTimer = ent1.getBonusTimer();
		int ent1time = eventTimer != null && eventTimer.getRemaining() > 0
				? Math.abs(eventTimer.getCount()) : 0;

		eventTimer = ent2.getBonusTimer();
		int ent2time = eventTimer != null && eventTimer.getRemaining() > 0
				? Math.abs(eventTimer.getCount()) : 0;
		return ent2time - ent1time;
	}

	@Override
	public int compare(PurchaseItem ent1, PurchaseItem ent2) {
		return compareValues(ent1, ent2);
	}
}
