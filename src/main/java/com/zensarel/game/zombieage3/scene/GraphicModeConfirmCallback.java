/*
 * Confirm action of the graphic-mode dialog opened by OptionsScene: it flips the game's
 * isNotificationsOn flag, the flag OptionsScene reads to draw its HD toggle.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.util.call.Callback;

class GraphicModeConfirmCallback implements Callback<Void> {
    final OptionsScene owner;

    GraphicModeConfirmCallback(OptionsScene optionsScene) {
        this.owner = optionsScene;
    }

    public void toggleGraphicMode(Void result) {

        // ft is the inverse of the current flag, so each confirm toggles it once.
        boolean ft;
        if (RGame.getContext().getGameRef().isNotificationsOn()) {
            ft = false;
        } else {
            ft = true;
        }
        RGame.getContext().getGameRef().setNotificationsOn(ft);
    }

    @Override
    public void onCallback(Void pCallbackValue) {
        toggleGraphicMode(pCallbackValue);
    }
}
