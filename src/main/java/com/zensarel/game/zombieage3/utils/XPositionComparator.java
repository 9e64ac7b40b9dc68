/*
 * Comparator that PageGrid.scrollToItem uses to order visible pages left to right, so the leftmost
 * page gets the shortest entry delay.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.ui.SelectionBar;

import java.util.Comparator;

class XPositionComparator implements Comparator<SelectionBar> {
    final PageGrid grid;

    XPositionComparator(PageGrid grid) {
        this.grid = grid;
    }

    @Override
    public int compare(SelectionBar b1, SelectionBar b2) {
        // Orders by x.
        return Double.compare(b1.getX(), b2.getX());
    }
}
