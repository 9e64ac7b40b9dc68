/*
 * Final step of the ammo tutorial: when the text finishes, it turns weapon switching back on
 * through the HUD held by AmmoTutorialStep.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class AmmoTutorialDone implements TutorialHelper.TutorialCallback {
    final AmmoTutorialStep parent;

    AmmoTutorialDone(AmmoTutorialStep parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        parent.screen.weaponSwitchEnabled = true;
    }
}
