/*
 * Builds the grid's GestureDetector when run; PageGrid.setupGestures posts it to the UI thread,
 * and until then PageGrid.onTouch only records touch positions.
 */
package com.zensarel.game.zombieage3.utils;

import android.view.GestureDetector;

import org.andengine.ui.activity.BaseGameActivity;

class GestureSetup implements Runnable {
    final PageGrid grid;
    private final BaseGameActivity activity;

    GestureSetup(PageGrid grid, BaseGameActivity activity) {
        this.grid = grid;
        this.activity = activity;
    }

    @Override
    public void run() {
        grid.gestureDetector = new GestureDetector(activity, new GestureListener(this));
    }
}
