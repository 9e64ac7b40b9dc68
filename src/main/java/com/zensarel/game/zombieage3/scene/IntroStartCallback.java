package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

/**
 * Called when the tutorial step ends; hides the dialog and then reveals the menu.
 *
 */
class IntroStartCallback implements TutorialHelper.TutorialCallback {
    final GameFlagsConfig screen;
    private final TutorialHelper dialog;

    IntroStartCallback(GameFlagsConfig s, TutorialHelper d) {
        this.screen = s;
        this.dialog = d;
    }
    
    /**
     * Hides the dialog before the menu is revealed; the reveal runs only from the hide callback.
     */
    @Override
    public void onFinished() {
        // Hide the tutorial dialog, then continue
        dialog.hideWithCallback(true, new IntroShownCallback(this));
    }
}
