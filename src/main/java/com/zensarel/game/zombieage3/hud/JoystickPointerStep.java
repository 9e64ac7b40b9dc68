/*
 * Shows the joystick pointer step: an arrow at the move stick plus the joystick text. It chains
 * JoystickDoneCallback, which records progress 1, and reaches the HUD through three parent links.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.utils.RES;

class JoystickPointerStep implements TutorialHelper.TutorialCallback {
    final JoystickIntroNextCallback parent;
    private final SettingsGroup progress;

    JoystickPointerStep(JoystickIntroNextCallback parent, SettingsGroup progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void onFinished() {
        // The arrow sits 30 scaled pixels in from the stick's right edge and is centred
        // vertically. For example, a stick at (20, 300) of size 200x200 with arrow height 40 and
        // scale 1 gives (190, 380).
        TutorialHelper.getInstance().showArrowAtOnControl(true, 0.0F, true, parent.parent.parent.screen.moveStick.getX() + parent.parent.parent.screen.moveStick.getWidth() - 30.0F * RGame.SCALE_FACTOR, parent.parent.parent.screen.moveStick.getY() + parent.parent.parent.screen.moveStick.getHeight() / 2.0F - TutorialHelper.getInstance().getArrowHeight() / 2.0F, parent.parent.parent.screen, TutorialHelper.ControlType.JOYSTICK);
        TutorialHelper.getInstance().showTextFull(true, 1, TutorialHelper.Direction.RIGHT, RES.tutorial_text_part1[1], parent.parent.parent.screen, 0.0F, new JoystickDoneCallback(this, progress), RES.gamepad_tut_joystick);
    }
}
