/*
 * Progress-3 callback: when the A-button text finishes, it sets bloodShown on the HUD.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class ShowButtonACallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    ShowButtonACallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.bloodShown = true;
    }
}
