/*
 * Click handler for the share button set in createLayer. It posts a ShareRunnable to the
 * activity's UI thread, which starts the share chooser.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class ShareClickListener implements PressableSprite.ClickListener {
    final SelectCharScene scene;

    ShareClickListener(SelectCharScene scene) {
        this.scene = scene;
    }

    @Override
    public void onClick(PressableSprite pInstance) {
        scene.activity.runOnUiThread(new ShareRunnable(this));
    }

}
