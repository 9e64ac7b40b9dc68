/*
 * Progress-2 callback: when the B-button text finishes, it sets attackHeld on the HUD.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class ShowButtonBCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    ShowButtonBCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.attackHeld = true;
    }
}
