/*
 * Focus pointer listener that acts only when focus begins: an OFF direction places the cursor at
 * row 2, and any other direction at row 0. In both cases the column is -1, one left of column 0.
 * It returns false from accepts and canInteract.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

/**
 * Resets the grid cursor to the start of a row when focus is gained.
 */
class ScrollCursorReset implements Pointer.Listener {
    final GameFlagsConfig screen;

    ScrollCursorReset(GameFlagsConfig s) {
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
        if(begin) {
            if(direction == FocusNode.OFF) {
                screen.focusRow = 2;
                screen.focusCol = -1;
            }
            else {
                screen.focusRow = 0;
                screen.focusCol = -1;
            }
        }
        // Returns false in every case, including when the cursor was changed.
        return false;
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
