/*
 * First bike-racing step, run after the stage-0 text. It puts a joystick arrow above the move
 * stick, then shows the second racing text with RacingMoveEnableCallback as the follow-up.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class RacingJoystickStep implements TutorialHelper.TutorialCallback {
    final TutorialSequenceListener parent;

    RacingJoystickStep(TutorialSequenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        // The arrow is centred over the stick and raised by its own height plus 10 scaled pixels.
        // For example, a stick at x 20 with width 200 and arrow width 40 gives arrow x 100.
        TutorialHelper.getInstance().showArrowAtOnControl(false, 90.0F, false, parent.screen.moveStick.getX() + parent.screen.moveStick.getWidth() / 2.0F - TutorialHelper.getInstance().getArrowWidth() / 2.0F, parent.screen.moveStick.getY() - TutorialHelper.getInstance().getArrowHeight() - 10.0F * RGame.SCALE_FACTOR, parent.screen, TutorialHelper.ControlType.JOYSTICK);
        TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_bike_racing_2, parent.screen, new RacingMoveEnableCallback(this));
    }
}
