/*
 * Middle link of the joystick tutorial: when the intro text finishes, it hides the tutorial text.
 * It passes a JoystickPointerStep, holding this callback and the same progress group, as the
 * follow-up.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;

class JoystickIntroNextCallback implements TutorialHelper.TutorialCallback {
    final JoystickIntroStep parent;
    private final SettingsGroup progress;

    JoystickIntroNextCallback(JoystickIntroStep parent, SettingsGroup progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().hideWithCallback(true, new JoystickPointerStep(this, progress));
    }
}
