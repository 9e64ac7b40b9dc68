/*
 * Completion callback with an empty body that LuckyRewardScene passes to BasePopup's onShown.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class LuckyRewardCallback implements Callback<Void> {
    final LuckyRewardScene scene;

    LuckyRewardCallback(final LuckyRewardScene scene) {
        this.scene = scene;
    }

    @Override
    public void onCallback(Void pCallbackValue) {

    }
}
