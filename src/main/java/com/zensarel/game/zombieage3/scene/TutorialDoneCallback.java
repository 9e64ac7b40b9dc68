package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

/**
 * Runs after the tutorial texts finish. It opens the same scene id MissionFailedScene.back uses
 * when B is locked.
 */
class TutorialDoneCallback implements TutorialHelper.TutorialCallback
{

    final TutorialListener owner;

    TutorialDoneCallback(TutorialListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished()
    {
        SceneManager.showSceneById(7 * 2 + 3);
    }
}
