/*
 * An invisible rectangle sized to the grid's view that PageGrid registers as its scene touch area;
 * it forwards each accepted touch to PageGrid.onTouch.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GridTouchArea extends Rectangle {
    final PageGrid grid;

    GridTouchArea(PageGrid grid, float x, float y, float width, float height, VertexBufferObjectManager vbom) {
        super(x, y, width, height, vbom);
        this.grid = grid;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
        // Returning false while the grid is hidden or disabled lets the scene offer the touch to
        // other areas.
        if (!this.grid.isVisible() || !this.grid.enabled) {
            return false;
        }
        this.grid.onTouch(touchEvent);
        return true;
    }
}
