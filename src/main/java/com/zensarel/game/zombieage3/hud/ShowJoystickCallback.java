/*
 * Progress-1 callback: when the joystick text finishes, it sets fireHeld on the HUD, the same flag
 * JoystickDoneCallback sets.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class ShowJoystickCallback implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    ShowJoystickCallback(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.fireHeld = true;
    }
}
