/*
 * Orders upgradable items by unique key, highest first, with locked items ranked as key 0.
 * Swapping the roles of b1 and b2 produces the descending order, and a null on either side
 * compares as equal.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;

import java.util.Comparator;

class ComboPackComparator implements Comparator {
	
	final BackUpGroup group;
	
	ComboPackComparator(BackUpGroup group) {
		super();
		this.group = group;
	}

	public int compareItems(ValueBase b1, ValueBase b2) {
		if (b1 == null || b2 == null) {
			return 0;
		}

		UpgradableItem item1 = (UpgradableItem) b2;
		UpgradableItem item2 = (UpgradableItem) b1;

		// locked items count as 0
		int item1Ladder = 0;
		int item2Ladder = 0;

		if (!item1.isLocked()) {
			item1Ladder = item1.getUniqueKey();
		}

		if (!item2.isLocked()) {
			item2Ladder = item2.getUniqueKey();
		}

		// Example: unlocked keys 5 for b1 and 9 for b2 give 9 - 5 = 4, so b2 sorts ahead.
		return item1Ladder - item2Ladder;
	}

	@Override
	public int compare(Object b1, Object b2) {
		return compareItems((ValueBase) b1, (ValueBase) b2);
	}

}
