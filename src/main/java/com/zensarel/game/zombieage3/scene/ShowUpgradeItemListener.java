/*
 * Handles a tap on the bike shop's upgrade button by opening the upgrade scene, animated over the
 * shop, for whichever bike is selected; a tap with none selected does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

/**
 * The bike shop's upgrade button: opens UpgradeItemScene on the shown bike.
 */
class ShowUpgradeItemListener implements PressableSprite.ClickListener {
    /**
     * selectedBike is read at each click, not at construction, so the bike shown at the tap is
     * used.
     */
    final ShopBikeScene scene;

    ShowUpgradeItemListener(ShopBikeScene scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(PressableSprite pSprite) {
        if (scene.selectedBike != null) {
            SceneManager.findSceneByClass(UpgradeItemScene.class).showItem(scene.selectedBike)
                    .showSceneAnimated(scene, false);
        }
    }
}
