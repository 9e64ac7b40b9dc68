/*
 * Closes the mission-box hint from TutorialSequenceListener. It hides the text and arrow, resumes
 * the current mission, and turns the joystick and controls back on, reversing what the listener
 * set before showing the hint.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;

class ResumeGameCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    ResumeGameCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().hide(true);
        TutorialHelper.getInstance().fadeArrowOut();
        MissionManager.getInstance().getCurrent().resumeDefault();
        parent.screen.joystickEnabled = true;
        parent.screen.controlsEnabled = true;
    }
}
