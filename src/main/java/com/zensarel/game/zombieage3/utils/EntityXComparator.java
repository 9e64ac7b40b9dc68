/*
 * Comparator for SelectionBar items that ranks them by their x coordinate and keeps a PageGrid
 * reference.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.ui.SelectionBar;

import java.util.Comparator;

// Orders entities by descending x position.
final class EntityXComparator implements Comparator<SelectionBar> {
    final PageGrid panel;

    EntityXComparator(PageGrid panel) {
        this.panel = panel;
    }

    @Override
    public int compare(SelectionBar pLeft, SelectionBar pRight) {
        // The arguments are swapped, so x 40 sorts before x 10, and equal x values compare as 0.
        return Double.compare(pRight.getX(), pLeft.getX());
    }
}
