/*
 * Begins the joystick tutorial after the progress-0 text. It shows the first part-one text on the
 * HUD and chains JoystickIntroNextCallback, passing itself and the progress group down so later
 * links can reach the HUD and record progress.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.utils.RES;

class JoystickIntroStep implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;
    private final SettingsGroup progress;

    JoystickIntroStep(TutorialSequenceListener parent, SettingsGroup progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().showTextRightFull(true, 1, RES.tutorial_text_part1[0], parent.screen, 3.0F, new JoystickIntroNextCallback(this, progress));
    }
}
