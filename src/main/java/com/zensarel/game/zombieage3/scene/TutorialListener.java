/*
 * When the GameScene animation it listens to ends, closes out the current mission point. It starts
 * the mission in the game data and reports loss and progress statistics when both A and B are
 * unlocked. It then saves counters and tells World the point is finished. Next it either shows two
 * tutorial texts with the nicky.png portrait, which TutorialDoneCallback follows, or pushes scene
 * 10 over scene 15. When A is not unlocked or no dialog is wanted, it instead selects mission -3
 * and switches to the loading scene with callback 9.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.utils.CallbackRegistry;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class TutorialListener implements IEntityModifier.IEntityModifierListener
{

    final GameScene owner;
    private final boolean withDialog;
    private final boolean showTutorial;

    TutorialListener(GameScene owner, boolean withDialog,
            boolean showTutorial)
    {
        this.owner = owner;
        this.withDialog = withDialog;
        this.showTutorial = showTutorial;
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
        boolean hasUnlockdA = GameSession.getInstance()
                .hasUnlockedA();
        boolean hasUnlockdB = GameSession.getInstance()
                .hasUnlockedB();
        // The spawner is read once and reused, so the statistics and onPointFinished act on the
        // same point.
        ZombieSpawner currMgr = MissionManager.getInstance()
                .getCurrent();
        Mission mission = currMgr.getMission();
        owner.gameData.startMission(mission);
        if (hasUnlockdA && hasUnlockdB)
        {
            // onLoseMission is reported for every mission type; type 10 and the bike racing types
            // then add one progress report each.
            SttInfo.onLoseMission(mission.getType());
            if (mission.getType() == 10)
            {
                // Solo only when NetworkConstants.mode is 0. The progress value is truncated to
                // int.
                boolean sync = NetworkConstants.mode == 0;
                SttInfo.onStartCountdown(
                        (int) currMgr.getProgress2(), sync);
            }
            else if (Mission.isBikeRacing(mission.getType()))
            {
                // The pixels ridden are reported in metres (scaleToUnits), as finishRound does.
                SttInfo.onRideBikeMetre(RewardCalculator
                        .scaleToUnits(currMgr
                                .getProgress2()));
            }
        }
        // Counters are saved whether or not any statistics were reported above.
        SttInfo.saveAndSyncCounters();
        // The point is over: its progress is cleared, and the primary point starts its cooldown.
        World.getInstance().onPointFinished(currMgr);
        // Both dialog paths need A unlocked; without it, withDialog and showTutorial are not
        // looked at.
        if (hasUnlockdA && withDialog)
        {
            if (showTutorial)
            {
                TutorialHelper tutorialHelper = TutorialHelper
                        .getInstance();
                // The portrait is set before the texts, so they appear with nicky.png rather than
                // the box's previous texture.
                tutorialHelper.getTipBox()
                        .setTextureRegion(TextureCache
                                .getRegion("nicky.png"));
                // Shows entries 10 and 11 of RES.tutorial_text_part1 in that order;
                // TutorialDoneCallback receives control when they finish.
                tutorialHelper
                        .showTexts(
                                3f,
                                0f,
                                new TutorialDoneCallback(this),
                                RES.tutorial_text_part1[10],
                                RES.tutorial_text_part1[11]);
            }
            else
            {
                // 7 * 2 + 1 evaluates to 15; scene 10 is pushed over it with no callback, so
                // nothing here runs after it closes.
                SceneManager
                        .getScene2(7 * 2 + 1)
                        .pushScene(
                                SceneManager.getScene2(10),
                                false,
                                true,
                                null);
            }
        }
        else
        {
            // The selection is changed before the loading scene is switched to and prepared.
            World.getInstance().setSelectedMission(
                    -3);
            // The found scene is used without a null check, so SceneManager must already hold a
            // LoadingScene.
            LoadingScene loadingScene = SceneManager
                    .findSceneByClass(LoadingScene.class);
            SceneManager.switchToScene(loadingScene);
            // The scene is prepared after the switch, with the callback registered under 9 in
            // CallbackRegistry.
            loadingScene.prepareScene(CallbackRegistry.getInstance().getCallback(9));
        }
    }
}
