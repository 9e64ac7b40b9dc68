/*
 * Tutorial callback that sets the HUD's weaponSwitchEnabled flag when its step finishes and does
 * nothing else.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class GamepadFlagSetter implements TutorialHelper.TutorialCallback {
    final GameHud screen;

    GamepadFlagSetter(GameHud parent) {
        screen = parent;
    }

    @Override
    public void onFinished() {
        screen.weaponSwitchEnabled = true;
    }
}
