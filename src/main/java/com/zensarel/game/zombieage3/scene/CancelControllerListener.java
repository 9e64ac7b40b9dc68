/*
 * Consumes only a press with action FocusNode.OFF, answering it by selecting item 0 with sub-index
 * -1 on the owning GameFlagsConfig. Releases and other actions return false, and the result and
 * cancel hooks do nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class CancelControllerListener implements Pointer.Listener {
    final GameFlagsConfig owner;

    CancelControllerListener(GameFlagsConfig config) {
        owner = config;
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
            owner.selectItem(0, -1);
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
    }
}
