/*
 * Handles controller button events on the GameFlagsConfig screen, acting only on action
 * FocusNode.OFF. A press selects item 1 when hintTarget is showing and item 0 otherwise. A release
 * moves focus to focusTarget, but only when both hintTarget and blinkTarget are visible.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class ButtonControllerListener implements Pointer.Listener {
    final GameFlagsConfig owner;
    private final FocusManager focusManager;

    ButtonControllerListener(GameFlagsConfig config, FocusManager manager) {
        owner = config;
        focusManager = manager;
    }

    @Override
    public void onResult(Boolean pResult, int targetType) {
    }

    @Override
    public boolean canInteract() {
        return false;
    }

    @Override
    public boolean accepts(boolean pressed, int action) {
        if (action == FocusNode.OFF) {
            if (pressed) {
                if (owner.hintTarget != null && owner.hintTarget.isVisible()) {
                    owner.selectItem(1, -1);
                    // If itemIndex ends above 1 after selectItem, the selection is reset to page 0
                    // with no item (-1) and applied at once as a pressed OFF event.
                    if (owner.itemIndex > 1) {
                        owner.pageIndex = 0;
                        owner.itemIndex = -1;
                        owner.applySelection(owner.pageIndex, owner.itemIndex, true, FocusNode.OFF);
                    }
                } else {
                    owner.selectItem(0, -1);
                }
            } else {
                boolean hasPersonList = owner.hintTarget != null && owner.hintTarget.isVisible();
                boolean blink = owner.blinkTarget.isVisible();
                if (hasPersonList && blink) {
                    focusManager.focusOnData(owner.focusTarget);
                } else {
                    // A release without both targets visible is left unhandled by returning false,
                    // while every OFF press is consumed.
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
    }
}
