package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.Mission;

/**
 * Runs when the hero reaches the target of its level-intro walk (GameHud.startLevelIntro passes it
 * to Hero.setTarget): refreshes the HUD listener, and bike racing ids also get refreshBikeRacing.
 */
class ItemUnlockCallback implements TutorialHelper.TutorialCallback {
    final GameHud screen;
    private final int itemId;

    ItemUnlockCallback(GameHud parent, int id) {
        screen = parent;
        itemId = id;
    }

    @Override
    public void onFinished() {
        screen.listener.refresh();
        if (Mission.isBikeRacing(itemId)) {
            screen.listener.refreshBikeRacing();
        }
    }
}
