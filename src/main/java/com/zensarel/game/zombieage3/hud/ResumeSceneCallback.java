/*
 * Ends tutorial progress step 4: it re-enables controls, hides the tutorial text and starts
 * spawning. The current mission must be an EndlessStage, or the cast fails.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.game.MissionManager;

class ResumeSceneCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    ResumeSceneCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.controlsEnabled = true;
        TutorialHelper.getInstance().hide(true);
        ((EndlessStage) MissionManager.getInstance().getCurrent()).createSpawn();
    }
}
