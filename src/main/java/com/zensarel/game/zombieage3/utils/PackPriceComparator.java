/*
 * Compares purchase items by the absolute gap between their discount percents, with subscriptions
 * counted as zero, so 30% against 10% gives 20.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

import java.util.Comparator;

class PackPriceComparator implements Comparator<PurchaseItem> {
	public int compareValues(PurchaseItem ent1, PurchaseItem ent2) {
		int d1 = ent1.isSubscription() ? 0 : ent1.getDiscountPercent();
		int d2 = ent2.isSubscription() ? 0 : ent2.getDiscountPercent();
		return Math.abs(d2 - d1);
	}

	@Override
	public int compare(PurchaseItem ent1, PurchaseItem ent2) {
		return compareValues(ent1, ent2);
	}
}
