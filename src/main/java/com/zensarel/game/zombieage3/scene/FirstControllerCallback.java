/*
 * Handles a controller event for the character scene; getFocusManager registers it for the confirm
 * button. When the card list is not swipe-locked, it moves focus back to the scene's slot pointer.
 * The Boolean value is ignored, and onCallback only forwards to onResult.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import org.andengine.util.call.Callback;

class FirstControllerCallback implements Callback<Boolean> {
    private final FocusManager controller;
    final SelectCharScene scene;

    FirstControllerCallback(SelectCharScene scene, FocusManager controller) {
        this.scene = scene;
        this.controller = controller;
    }

    public void onResult(Boolean event) {
        if (!scene.cardList.isSwipeLocked()) {
            controller.focusOn(scene.slotController);
        }
    }

    @Override
    public void onCallback(Boolean pCallbackValue) {
        onResult(pCallbackValue);
    }

}
