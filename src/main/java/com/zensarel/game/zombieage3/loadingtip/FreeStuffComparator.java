package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;

import java.util.Comparator;

class FreeStuffComparator implements Comparator {

	final FreeStuffGroup freeStuff;

	FreeStuffComparator(FreeStuffGroup this_) {
		freeStuff = this_;
	}

	@Override
	public int compare(Object pLhs, Object pRhs) {
		return compareItems((ValueBase) pLhs, (ValueBase) pRhs);
	}

	/**
	 * Rank 0 when isDone() is true, else 1. rhs minus lhs puts rank 1 first; equal ranks
	 * return 0.
	 */
	public int compareItems(ValueBase pLhs, ValueBase pRhs) {
		int lhsRank = ((FreeOffer) pLhs).isDone() ? 0 : 1;
		int rhsRank = ((FreeOffer) pRhs).isDone() ? 0 : 1;
		return rhsRank - lhsRank;
	}
}
