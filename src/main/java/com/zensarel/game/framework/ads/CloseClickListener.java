/*
 * Close-button listener for the promo GameScene. A click calls back, which runs the dismiss
 * callback and clears the showing flag.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.ui.PressableSprite;

class CloseClickListener implements PressableSprite.ClickListener {

    final GameScene dialog;

    CloseClickListener(GameScene dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(PressableSprite pPressableSprite) {
        dialog.back();
    }
}
