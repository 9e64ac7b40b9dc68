/*
 * Focus pointer listener that acts only when focus ends (begin is false). For an OFF direction it
 * searches the bottom row and then the row above it, each from the right. For any other direction
 * it searches the last column from the bottom up. It returns false from accepts and canInteract,
 * so its only effect is on focusRow and focusCol.
 */
package com.zensarel.game.zombieage3.scene;

import android.graphics.PointF;

import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

/**
 * Moves the grid cursor to just before the last occupied cell when focus leaves.
 */
class ScrollCursorAdvance implements Pointer.Listener {
    final GameFlagsConfig screen;

    ScrollCursorAdvance(GameFlagsConfig s) {
        this.screen = s;
    }
    
    @Override
    public void onResult(Boolean result, int dir) {
        // Do nothing
    }

    @Override
    public boolean canInteract() {
        return false;
    }

    @Override
    public boolean accepts(boolean begin, int direction) {
        if(!begin) {
            if(direction == FocusNode.OFF) {
                // Search the last row from the right for an occupied cell.
                final int rowCount = screen.gridPoints.length-1;
                final int colCount = screen.gridPoints[rowCount].length-1;
                boolean done = false;
                // The loop stops at the first hit, so the rightmost occupied cell wins, and null
                // points are skipped. A hit at column 3 sets focusCol to 2, and a hit at column 0
                // sets it to -1.
                for(int y=colCount; !done && (y>=0); y--) {
                    PointF pnt = screen.gridPoints[rowCount][y];
                    if((pnt != null) && !(null == GameFlagsConfig.findItemAt(screen, pnt))) {
                        screen.focusRow = rowCount;
                        screen.focusCol = y-1;
                        done = true;
                    }
                }
                
                // This indexes gridPoints.length-2, so the grid needs at least two rows here. If
                // neither row holds an item, the cursor stays unchanged.
                if(!done) {
                    // Do the check again, one row higher.
                    final int rowCount1 = screen.gridPoints.length-2;
                    final int colCount1 = screen.gridPoints[rowCount1].length-1;
                    boolean done1 = false;
                    for(int y=colCount1; !done1 && (y>=0); y--) {
                        PointF pnt = screen.gridPoints[rowCount1][y];
                        if((pnt != null) && !(null == GameFlagsConfig.findItemAt(screen, pnt))) {
                            screen.focusRow = rowCount1;
                            screen.focusCol = y-1;
                            done1 = true;
                        }
                     }
                }
            }
            else {
                // Scan the last column from the bottom up
                final int colCount = screen.gridPoints[0].length-1;
                boolean done = false;
                // Row 0's last column index is used for every row, so each row must be at least
                // that wide. The first occupied cell found from the bottom sets the cursor one
                // column left of that cell.
                for(int x=screen.gridPoints.length-1; !done && (x>=0); x--) {
                    PointF pnt = screen.gridPoints[x][colCount];
                    if((pnt != null) && !(null == GameFlagsConfig.findItemAt(screen, pnt))) {
                        screen.focusRow = x;
                        screen.focusCol = colCount-1;
                        done = true;
                    }
                }
            }
        }
        // Returns false on every path, even after the cursor has been moved.
        return false;
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
