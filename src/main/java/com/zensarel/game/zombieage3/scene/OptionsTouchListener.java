/*
 * Focus listener on the options icon buttons: a press with code ON moves focus to the owner's back
 * button. canInteract and accepts always return false, and onResult and onCancel do nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class OptionsTouchListener implements Pointer.Listener {
    final OptionsScene owner;

    private final FocusManager controller;

    OptionsTouchListener(OptionsScene optionsScene,
                         FocusManager controller) {
        this.owner = optionsScene;
        this.controller = controller;
    }

    @Override
    public void onResult(Boolean result, int code) {
    }

    @Override
    public boolean canInteract() {
        return false;
    }

    @Override
    public boolean accepts(boolean press, int code) {
        // Only a press with code ON acts; releases and other codes are ignored.
        if (press && code == FocusNode.ON) {
            controller.focusOnData(owner.backButton);
        }
        return false;
    }

    @Override
    public void onCancel() {
    }
}
