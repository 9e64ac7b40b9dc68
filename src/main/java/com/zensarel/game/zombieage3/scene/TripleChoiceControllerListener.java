/*
 * Handles a controller press with action FocusNode.OFF on GameFlagsConfig, choosing where focus
 * goes from which of hintTarget and blinkTarget are visible.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class TripleChoiceControllerListener implements Pointer.Listener {
    final GameFlagsConfig owner;
    private final FocusManager focusManager;
    private final Pointer firstPointer;
    private final Pointer secondPointer;

    TripleChoiceControllerListener(GameFlagsConfig config, FocusManager manager,
                                   Pointer first, Pointer second) {
        owner = config;
        focusManager = manager;
        firstPointer = first;
        secondPointer = second;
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
        if (pressed && action == FocusNode.OFF) {
            boolean hasPersonList = owner.hintTarget != null
                    && owner.hintTarget.isVisible();
            boolean canSpin = owner.blinkTarget.isVisible();
            // Worked cases: with hintTarget visible, focus goes to the first pointer whether or
            // not blinkTarget shows. With only blinkTarget visible, focus goes to the second
            // pointer. With neither visible, item 0 is selected with sub-index -1.
            if (hasPersonList && canSpin) {
                focusManager.focusOn(firstPointer);
            } else if (hasPersonList) {
                focusManager.focusOn(firstPointer);
            } else if (canSpin) {
                focusManager.focusOn(secondPointer);
            } else {
                owner.selectItem(0, -1);
            }
            // Every pressed OFF event is consumed, whichever branch ran; other events return
            // false.
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
    }
}
