/*
 * Result callback handed to the network wait dialog. On any result it sets refreshPending, which
 * goBack reads later, closes the child scene and reloads the cards; the Integer value is not used.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class SlotSelectedCallback implements Callback<Integer> {
    final SelectCharScene scene;

    SlotSelectedCallback(SelectCharScene scene) {
        this.scene = scene;
    }

    public void onSlotSelected(Integer event) {
        scene.refreshPending = true;
        scene.clearChildScene();
        scene.refreshCards();
    }

    @Override
    public void onCallback(Integer pCallbackValue) {
        onSlotSelected(pCallbackValue);
    }

}
