/*
 * Cancel action of the graphic-mode dialog that OptionsScene opens: it redraws the owner's HD
 * toggle from the game's isNotificationsOn flag, which GraphicModeConfirmCallback flips, so a
 * cancelled dialog leaves the toggle showing the unchanged flag.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.util.call.Callback;

class GraphicModeCancelCallback implements Callback<Void> {
    final OptionsScene owner;

    GraphicModeCancelCallback(OptionsScene optionsScene) {
        this.owner = optionsScene;
    }

    /**
     * Redraws the HD button from isNotificationsOn, so cancelling leaves the art matching the
     * current mode.
     */
    public void syncGraphicButton(Void result) {
        if (!RGame.getContext().getGameRef().isNotificationsOn()) {
            owner.hdGraphicButton.setRegions(
                    TextureCache.getRegion("b_off.png"),
                    TextureCache.getRegion("b_off_hold.png"));
        } else {
            owner.hdGraphicButton.setRegions(
                    TextureCache.getRegion("b_on.png"),
                    TextureCache.getRegion("b_on_hold.png"));
        }
    }

    @Override
    public void onCallback(Void pCallbackValue) {
        syncGraphicButton(pCallbackValue);
    }
}
