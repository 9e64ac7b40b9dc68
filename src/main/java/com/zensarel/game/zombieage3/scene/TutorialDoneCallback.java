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
        // The helper GameHud made sits in the game scene, which is not updated while 17 is shown:
        // it moves to the camera HUD, where MainActivity made the first, so the timers of the
        // map's intro texts run.
        TutorialHelper helper = TutorialHelper.getInstance();
        helper.detachSelf();
        SceneManager.getHud().attachChild(helper);
        SceneManager.showSceneById(7 * 2 + 3);
    }
}
