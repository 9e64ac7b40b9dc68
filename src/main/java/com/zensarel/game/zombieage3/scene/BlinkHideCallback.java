package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.gameplay.GameSession;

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
        // Checked on every tick. Hides blinkTarget once the account is connected, and nothing here
        // shows it again.
        if (owner.blinkTarget.isVisible()
                && GameSession.getInstance().getPlayerData()
                .getAccount().isConnected()) {
            owner.blinkTarget.setVisible(false);
        }
    }
}
