/*
 * Runs after the bike stage-3 text: it shows the tutorial box and passes RacingStageTwoEndCallback
 * as its follow-up.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class RacingStageTwoCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    RacingStageTwoCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().showBox(true, 1.0F, new RacingStageTwoEndCallback(this));
    }
}
