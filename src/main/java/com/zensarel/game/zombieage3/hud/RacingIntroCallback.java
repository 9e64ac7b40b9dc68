/*
 * Racing tutorial intro: when its text finishes, it hides the tutorial text and passes
 * RacingYButtonCallback as the follow-up.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class RacingIntroCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    RacingIntroCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().hideWithCallback(true, new RacingYButtonCallback(this));
    }
}
