/*
 * Runs after the hero tutorial box has hidden: it logs the event and resumes the current mission's
 * default state.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.EndlessStage;

class HeroReleaseCallback implements TutorialHelper.TutorialCallback
{

    final ShowHeroCallback owner;

    HeroReleaseCallback(ShowHeroCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished()
    {
        DebugLog.logError("SHero::fireRelease onCallBack");
        ((EndlessStage) MissionManager
                .getInstance()
                .getCurrent())
                .resumeDefault();
    }
}
