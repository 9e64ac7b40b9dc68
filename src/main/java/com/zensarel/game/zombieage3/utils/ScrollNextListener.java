/*
 * Click listener for the next arrow set by PageGrid.setArrows; each click pages forward through
 * scrollNext.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.ui.PressableSprite;

class ScrollNextListener implements PressableSprite.ClickListener {
    final PageGrid grid;

    ScrollNextListener(PageGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(PressableSprite s) {
        grid.scrollNext();
    }
}
