/*
 * Used when stored progress above 7 is reset to 4: it hides the tutorial text and starts spawning
 * in the current mission, which must be an EndlessStage. Unlike ResumeSceneCallback, it leaves
 * controlsEnabled unchanged.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.game.MissionManager;

class SceneStartCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    SceneStartCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().hide(true);
        ((EndlessStage) MissionManager.getInstance().getCurrent()).createSpawn();
    }
}
