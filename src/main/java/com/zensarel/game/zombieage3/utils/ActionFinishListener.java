/*
 * Click listener that, whenever its sprite is pressed, calls scrollPrev on the PageGrid it was
 * built with.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.ui.PressableSprite;

class ActionFinishListener implements PressableSprite.ClickListener {
    final PageGrid panel;

    ActionFinishListener(PageGrid panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(PressableSprite pPS) {
        panel.scrollPrev();
    }
}
