/*
 * After the racing intro text is hidden, it sets inputBlocked and controlsEnabled on the HUD, two
 * parent links up. It then points an arrow at the Y button from a spot measured in scaled pixels
 * from the camera's right edge.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

class RacingYButtonCallback implements TutorialHelper.TutorialCallback {
    final RacingIntroCallback parent;

    RacingYButtonCallback(RacingIntroCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.parent.screen.inputBlocked = true;
        parent.parent.screen.controlsEnabled = true;
        TutorialHelper.getInstance().showArrowOnControl(false, -45.0F, RGame.CAMERA_WIDTH - 189.0F * RGame.SCALE_FACTOR, 102.0F * RGame.SCALE_FACTOR, parent.parent.screen, TutorialHelper.ControlType.BTN_Y);
    }
}
