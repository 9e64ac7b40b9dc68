/*
 * Last link of the joystick tutorial. It stores tutorial progress 1 and sets fireHeld on the HUD,
 * which it reaches through four parents: pointer step, intro-next callback, intro step and
 * sequence listener.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;

class JoystickDoneCallback implements TutorialHelper.TutorialCallback {
    final JoystickPointerStep parent;
    private final SettingsGroup progress;

    JoystickDoneCallback(JoystickPointerStep parent, SettingsGroup progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void onFinished() {
        progress.getTutorialProgress().setValue(1);
        parent.parent.parent.parent.screen.fireHeld = true;
    }
}
