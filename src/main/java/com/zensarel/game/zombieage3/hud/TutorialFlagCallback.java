/*
 * Bike stage-1 callback: after the B-button text finishes, it marks the HUD tutorial as done and
 * calls setHudShown(true).
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class TutorialFlagCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    TutorialFlagCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.tutorialDone = true;
        parent.screen.setHudShown(true);
    }
}
