/*
 * Handles a controller press with action FocusNode.OFF on the GameFlagsConfig screen. When both
 * hintTarget and blinkTarget are visible, focus moves to the pointer given at construction.
 * Otherwise item 1 is selected, and if itemIndex then ends above 1, the selection resets to page 0
 * with no item and is reapplied.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class PairChoiceControllerListener implements Pointer.Listener {
    final GameFlagsConfig owner;
    private final FocusManager focusManager;
    private final Pointer firstPointer;

    PairChoiceControllerListener(GameFlagsConfig config, FocusManager manager,
                                 Pointer first) {
        owner = config;
        focusManager = manager;
        firstPointer = first;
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
        // Only pressed OFF events are consumed, whichever branch runs; releases and other actions
        // return false.
        if (pressed && action == FocusNode.OFF) {
            boolean hasPersonList = owner.hintTarget != null
                    && owner.hintTarget.isVisible();
            boolean canSpin = owner.blinkTarget.isVisible();
            // hintTarget is null-checked because it may be absent; blinkTarget is read without a
            // check, so it must be set before input arrives.
            if (hasPersonList && canSpin) {
                focusManager.focusOn(firstPointer);
            } else {
                owner.selectItem(1, -1);
                if (owner.itemIndex > 1) {
                    owner.pageIndex = 0;
                    owner.itemIndex = -1;
                    owner.applySelection(owner.pageIndex,
                            owner.itemIndex, true, FocusNode.OFF);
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
