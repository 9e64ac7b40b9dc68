/*
 * Routes controller input straight to GameFlagsConfig. Every button event reapplies the current
 * page and item with the event's own pressed state and action, and is always consumed.
 */
package com.zensarel.game.zombieage3.scene;

import android.graphics.PointF;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class SlotControllerListener implements Pointer.Listener {
    final GameFlagsConfig owner;

    SlotControllerListener(GameFlagsConfig config) {
        owner = config;
    }

    @Override
    public void onResult(Boolean pResult, int targetType) {
        // After a result, the current tab is refreshed first, then the selection is reapplied as a
        // pressed OFF event.
        owner.refreshCurrentTab();
        owner.applySelection(owner.pageIndex, owner.itemIndex, true, FocusNode.OFF);
    }

    @Override
    public boolean canInteract() {
        if (owner.pointerTarget != null) {
            PointF p = new PointF();
            // pointerTarget's position, at zero offset, becomes a simulated touch, yet canInteract
            // still returns false.
            Pointer.getOffsetPosition(owner.pointerTarget, p, p, 0f, 0f);
            ControllerMapManager.simulateTouch(p.x, p.y, false, 0, 1);
        }
        return false;
    }

    @Override
    public boolean accepts(boolean pressed, int action) {
        owner.applySelection(owner.pageIndex, owner.itemIndex, pressed, action);
        return true;
    }

    @Override
    public void onCancel() {
        owner.refreshCurrentTab();
    }
}
