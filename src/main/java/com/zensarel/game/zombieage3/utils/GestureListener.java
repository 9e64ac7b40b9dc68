package com.zensarel.game.zombieage3.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensarel.game.zombieage3.ui.SelectionBar;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Turns the grid's gestures into scrolling. A drag moves the pages with the finger, a fling
 * throws them on and a tap focuses the page under the finger. Distances and velocities arrive in
 * surface pixels and are scaled to camera units by the grid's scaleX and scaleY.
 */
class GestureListener implements GestureDetector.OnGestureListener {
    final GestureSetup setup;

    GestureListener(GestureSetup setup) {
        this.setup = setup;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running snap or throw where it is.
        setup.grid.cancelScroll();
        setup.grid.swipeVelocity = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        final PageGrid grid = setup.grid;
        // touchX and touchY hold the scene position of the touch that PageGrid.onTouch received.
        for (int i = 0; i < grid.itemCount; i++) {
            final SelectionBar page = grid.pages.getItem(i);
            final float[] local = page.convertSceneToLocalCoordinates(grid.touchX, grid.touchY);
            if (page.isVisible() && local[0] >= 0 && local[0] <= page.getBoundsWidth() && local[1] >= 0
                    && local[1] <= page.getBoundsHeight()) {
                grid.highlightItem(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final PageGrid grid = setup.grid;
        if (grid.itemCount == 0) {
            return false;
        }
        // The pages follow the finger: a finger moving left (positive distanceX) moves them left.
        if (grid.orientation == PageGrid.VERTICAL) {
            grid.container.setY(grid.container.getY() - distanceY * grid.scaleY);
        } else {
            grid.container.setX(grid.container.getX() - distanceX * grid.scaleX);
        }
        grid.dragged = true;
        // Pulled past either end: the release snaps back through finishDrag.
        final float offset = grid.orientation == PageGrid.VERTICAL ? grid.container.getY() : grid.container.getX();
        if (offset != clamp(grid, offset)) {
            grid.pendingSnap = true;
        }
        grid.updateArrows();
        grid.refreshCulling();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final PageGrid grid = setup.grid;
        if (grid.itemCount == 0) {
            return false;
        }
        final boolean vertical = grid.orientation == PageGrid.VERTICAL;
        final float velocity = vertical ? velocityY * grid.scaleY : velocityX * grid.scaleX;
        // Positive swipeVelocity means toward the next page, against the finger's direction.
        grid.swipeVelocity = -velocity;
        final float x = grid.container.getX();
        final float y = grid.container.getY();
        // The throw covers the distance the velocity gives over 0.3 s, kept inside the ends.
        final float target = clamp(grid, (vertical ? y : x) + velocity * 0.3f);
        grid.cancelScroll();
        grid.scrollModifier = new MoveModifier(0.3f, x, vertical ? x : target, y, vertical ? target : y,
                new ScrollEndListener(this), EaseSineOut.getInstance());
        grid.container.registerEntityModifier(grid.scrollModifier);
        // The throw replaces the snap that finishDrag would start on release.
        grid.animating = true;
        return true;
    }

    /**
     * Keeps a scroll offset between the last page's limit and the first page's place at the leading
     * padding, the same bounds that snapToNearest uses.
     */
    private static float clamp(PageGrid grid, float offset) {
        final SelectionBar last = grid.pages.getItem(grid.itemCount - 1);
        final float min;
        final float max;
        if (grid.orientation == PageGrid.VERTICAL) {
            min = grid.overscroll < 0 ? grid.viewHeight - grid.paddingBottom - last.getY() - grid.itemHeight
                    : -grid.contentHeight + grid.viewHeight - grid.verticalGap - grid.overscroll;
            max = grid.paddingTop - grid.pages.getItem(0).getY();
        } else {
            min = grid.viewWidth - grid.paddingRight - last.getX() - grid.itemWidth;
            max = grid.paddingLeft - grid.pages.getItem(0).getX();
        }
        return Math.min(Math.max(offset, min), max);
    }
}
