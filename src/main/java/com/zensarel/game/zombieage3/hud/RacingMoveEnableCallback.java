/*
 * Ends the racing joystick step by turning the HUD joystick back on through setJoystickEnabled,
 * which it reaches through RacingJoystickStep's sequence-listener parent.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class RacingMoveEnableCallback implements TutorialHelper.TutorialCallback {
    final RacingJoystickStep parent;

    RacingMoveEnableCallback(RacingJoystickStep parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.parent.screen.setJoystickEnabled(true);
    }
}
