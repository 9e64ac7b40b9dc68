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
        // The difference is truncated to int, so bars under one unit apart compare equal: x 10.4
        // and 10.9 give 0.
        return (int) (-pLeft.getX() + pRight.getX());
    }
}
