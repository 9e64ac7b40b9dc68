/*
 * Final step of a mission win, scheduled by RewardListener after its delay. It saves the profile
 * and decides whether the hero's stat A exceeds 75% of stat B. It records the finished mission
 * with that result, syncs counters and pushes scene 10 over scene 16, with ContinueCallback run
 * afterwards. When A is unlocked, it also reports the win to SttInfo and marks the world's current
 * mission won. Otherwise it unlocks the first step after finishing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ResultListener implements IEntityModifier.IEntityModifierListener
{

    final RewardListener owner;
    private final Mission result;

    ResultListener(RewardListener owner, Mission result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier,
            IEntity pItem)
    {
        // The profile is committed before any of the mission bookkeeping below.
        GameSession.getInstance().getDataManager().getProfile()
                .saveAndCommit();
        boolean canProgress;
        if (GameSession.getInstance().hasUnlockedA())
        {
            // The threshold is three quarters of stat B: with stat B at 80 it is 80 * 75 / 100 =
            // 60, so stat A must exceed 60.
            canProgress = owner.owner.hero.getStatA() > owner.owner.hero
                    .getStatB() * 75 / 100;
            SttInfo.onWinMission(canProgress, result.getType(),
                    result.getMissionId());

            World.getInstance().winCurrentMission();
            owner.owner.gameData.finishMission(result, canProgress);
        }
        else
        {
            // Same threshold as the unlocked branch; only the reporting and unlock steps differ.
            canProgress = owner.owner.hero.getStatA() > owner.owner.hero
                    .getStatB() * 75 / 100;
            owner.owner.gameData.finishMission(result, canProgress);
            GameSession.getInstance().unlockFirst();
        }
        // Counters are synced in both branches, after finishMission has run.
        SttInfo.saveAndSyncCounters();
        // 7 * 2 + 2 evaluates to 16; scene 10 is pushed over it, and ContinueCallback decides
        // between another scene and an ad.
        SceneManager.getScene2(7 * 2 + 2)
                .pushScene(SceneManager.getScene2(10),
                        false, true, new ContinueCallback(this));
    }
}
