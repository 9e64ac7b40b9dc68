/*
 * Tutorial callback that runs when the previous tutorial part finishes. It puts an arrow on the X
 * button at the stored start position, then shows the ammo-item text with AmmoTutorialDone as the
 * next step, which re-enables weapon switching.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

class AmmoTutorialStep implements TutorialHelper.TutorialCallback {
    final GameHud screen;
    private final float startX;
    private final float startY;

    AmmoTutorialStep(GameHud parent, float posX, float posY) {
        screen = parent;
        startX = posX;
        startY = posY;
    }

    @Override
    public void onFinished() {
        TutorialHelper.getInstance().showArrowAtOnControl(false, -90.0F, false, startX, startY, screen, TutorialHelper.ControlType.BTN_X);
        TutorialHelper.getInstance().showTextFull(true, 0, TutorialHelper.Direction.RIGHT, RES.tutorial_text_part2[3], screen, 0.0F, new AmmoTutorialDone(this), RES.gamepad_tut_use_item_ammo);
    }
}
