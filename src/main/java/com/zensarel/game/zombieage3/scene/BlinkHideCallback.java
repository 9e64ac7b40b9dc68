package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class BlinkHideCallback implements ITimerCallback {
    final GameFlagsConfig owner;

    BlinkHideCallback(GameFlagsConfig config) {
        owner = config;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        pTimerHandler.reset();
        // Checked on every tick. Hides blinkTarget once the player is signed in to Play Games,
        // and nothing here shows it again.
        if (owner.blinkTarget.isVisible()
                && ((GSActivity) RGame.getContext()).isSignedIn()) {
            owner.blinkTarget.setVisible(false);
        }
    }
}
