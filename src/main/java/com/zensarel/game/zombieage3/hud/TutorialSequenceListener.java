/*
 * Runs the HUD's start-of-level tutorial when the modifier it listens to finishes: it clears the
 * HUD's tutorial flags, then picks a step from saved unlock data. Unlocked players may get a
 * one-time mission-box hint and, on bike-racing points, one of four racing stages. Everyone else
 * replays the basic tutorial according to the stored progress value. Each step shows text through
 * the TutorialHelper singleton with a callback holding this listener, so later steps reach the HUD
 * through screen.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.loadingtip.BikeTutGroup;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.mission.EndlessStage;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class TutorialSequenceListener implements IEntityModifier.IEntityModifierListener {
    final GameHud screen;

    TutorialSequenceListener(GameHud parent) {
        screen = parent;
    }

    public void handleStart(IModifier<IEntity> iModifier, IEntity iEntity) {
    }

    /**
     * These six writes reset the HUD's tutorial state before any branch runs. Step callbacks such
     * as ShowJoystickCallback later set fireHeld, attackHeld and bloodShown back to true.
     */
    public void handleFinish(IModifier<IEntity> iModifier, IEntity iEntity) {
        screen.joystickEnabled = true;
        screen.fireHeld = false;
        screen.bloodShown = false;
        screen.attackHeld = false;
        screen.reloadPending = false;
        screen.inputBlocked = false;
        SettingsGroup progress = GameSession.getInstance().getUnlockData();
        // Unlocked players get only the optional hints below; the basic tutorial in the else
        // branch runs only while hasUnlockedA is false.
        if (GameSession.getInstance().hasUnlockedA()) {
            // Flag 8 is cleared right after use, so the hint shows once each time the flag is set.
            // The mission stays paused and input stays off until ResumeGameCallback restores both.
            if (progress.isFlagSet(8)) {
                TutorialHelper.getInstance().showArrowAt(true, 0.0F, true, screen.missionBox.getWidth() - 15.0F * RGame.SCALE_FACTOR, screen.missionBox.getHeight() / 2.0F - TutorialHelper.getInstance().getArrowHeight() / 2.0F, screen.missionBox);
                progress.setFlag(8, false);
                MissionManager.getInstance().getCurrent().pause();
                screen.joystickEnabled = false;
                screen.controlsEnabled = false;
                TutorialHelper.getInstance().showTextRightFull(true, 0, RES.tutorial_text_part2[1], screen, 4.0F, new ResumeGameCallback(this));
            }
            // Cleared on every unlocked pass; TutorialFlagCallback sets tutorialDone again after
            // bike stage 1.
            screen.tutorialDone = false;
            screen.comboShown = false;
            // The racing stage is chosen from the active point's type; a stage outside 0 to 3
            // shows nothing.
            if (Mission.isBikeRacing(World.getInstance().getActivePoint().getType())) {
                BikeTutGroup bikeTut = GameSession.getInstance().getUnlockData().getExtraGroup();
                if (bikeTut.isStage(0)) {
                    screen.comboShown = true;
                    // Stage 0 hides the HUD and blocks input; only the joystick comes back,
                    // through RacingJoystickStep and then RacingMoveEnableCallback.
                    screen.setJoystickEnabled(false);
                    screen.setControlsEnabled(false);
                    screen.setHudShown(false);
                    TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_bike_racing_1, screen, 3.0F, new RacingJoystickStep(this));
                } else if (bikeTut.isStage(1)) {
                    // Centres the arrow over the fire button and raises it by its own height plus
                    // 10 scaled pixels. For example, button x 500, width 100 and arrow width 40
                    // give arrow x 530.
                    TutorialHelper.getInstance().showArrowAtOnControl(false, 90.0F, false, screen.fireButton.getX() + screen.fireButton.getWidth() / 2.0F - TutorialHelper.getInstance().getArrowWidth() / 2.0F, screen.fireButton.getY() - TutorialHelper.getInstance().getArrowHeight() - 10.0F * RGame.SCALE_FACTOR, screen, TutorialHelper.ControlType.BTN_B);
                    TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_bike_racing_3, screen, new TutorialFlagCallback(this));
                } else if (bikeTut.isStage(2)) {
                    // Stages 2 and 3 attach their text to getTutorialData, the HUD that GameHud registers.
                    TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_bike_racing_5, TutorialHelper.getInstance().getTutorialData(), 3.0F, new RacingStageOneCallback(this));
                } else if (bikeTut.isStage(3)) {
                    TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_bike_racing_6, TutorialHelper.getInstance().getTutorialData(), 3.0F, new RacingStageTwoCallback(this));
                }
            }
        } else {
            // Basic tutorial path: controls stay off here. They come back later through
            // ResumeSceneCallback, or directly in the progress-7 branch below.
            screen.pauseButton.setEnabled(false);
            screen.controlsEnabled = false;
            TutorialHelper.getInstance().getTipBox().setPortrait(TextureCache.getRegion("pinky.png"));
            int tutProgess = progress.getTutorialProgress().getValue();
            // The fire-button offset is set before the progress check, so it stays in place for
            // every progress value, including values that show nothing.
            TutorialHelper.getInstance().setOffset(screen.fireButton.getX() + screen.fireButton.getWidth() / 2.0F - TutorialHelper.getInstance().getArrowWidth() / 2.0F, screen.fireButton.getY() - TutorialHelper.getInstance().getArrowHeight() - 10.0F * RGame.SCALE_FACTOR);
            if (tutProgess == 0) {
                TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part1[12], screen, 3.0F, new JoystickIntroStep(this, progress));
            } else if (tutProgess == 1) {
                TutorialHelper.getInstance().showArrowAtOnControl(true, 0.0F, true, screen.moveStick.getX() + screen.moveStick.getWidth() - 30.0F * RGame.SCALE_FACTOR, screen.moveStick.getY() + screen.moveStick.getHeight() / 2.0F - TutorialHelper.getInstance().getArrowHeight() / 2.0F, screen, TutorialHelper.ControlType.JOYSTICK);
                TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_text_part1[1], screen, new ShowJoystickCallback(this));
            } else if (tutProgess == 2) {
                TutorialHelper.getInstance().showArrowAtOnControl(false, 90.0F, false, screen.fireButton.getX() + screen.fireButton.getWidth() / 2.0F - TutorialHelper.getInstance().getArrowWidth() / 2.0F, screen.fireButton.getY() - TutorialHelper.getInstance().getArrowHeight() - 10.0F * RGame.SCALE_FACTOR, screen, TutorialHelper.ControlType.BTN_B);
                TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_text_part1[2], screen, new ShowButtonBCallback(this));
            } else if (tutProgess == 3) {
                TutorialHelper.getInstance().showArrowAtOnControl(false, 0.0F, true, screen.attackButton.getX() - TutorialHelper.getInstance().getArrowWidth(), screen.attackButton.getY() + screen.attackButton.getHeight() / 2.0F - TutorialHelper.getInstance().getArrowHeight() / 2.0F, screen, TutorialHelper.ControlType.BTN_A);
                TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_text_part1[3], screen, new ShowButtonACallback(this));
            } else if (tutProgess == 4) {
                TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part1[4], screen, 3.0F, new ResumeSceneCallback(this));
            } else if (tutProgess != 5 && tutProgess != 6) {
                if (tutProgess == 7) {
                    screen.controlsEnabled = true;
                    ((EndlessStage) MissionManager.getInstance().getCurrent()).resumeDefault();
                } else if (tutProgess > 7) {
                    // Example: a stored 9 is rewritten to 4 before its text shows, so a later pass
                    // with that stored value takes the == 4 branch.
                    progress.getTutorialProgress().setValue(4);
                    TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part1[4], screen, 3.0F, new SceneStartCallback(this));
                }
            } else {
                // Both 5 and 6 arrive here; 6 is stored back as 5, then the racing intro chain
                // runs.
                progress.getTutorialProgress().setValue(5);
                TutorialHelper.getInstance().showTextRightFull(true, 0, RES.tutorial_text_part1[5], screen, 3.0F, new RacingIntroCallback(this));
            }
        }

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        handleFinish((IModifier) pModifier, (IEntity) pItem);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        handleStart((IModifier) pModifier, (IEntity) pItem);
    }
}
