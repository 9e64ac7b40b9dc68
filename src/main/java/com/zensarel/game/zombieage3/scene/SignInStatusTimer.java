/*
 * Polling timer that, on each tick, compares the activity's sign-in state with the screen's cached
 * flag. Only on a change does it update the flag and swap the controller, achievement and
 * leaderboard button images.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Keeps watching for the sign-in status change
 */
class SignInStatusTimer implements ITimerCallback {
    final GameFlagsConfig screen;

    SignInStatusTimer(GameFlagsConfig s) {
        this.screen = s;
    }
    
    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // Rearming first keeps the polling going on every tick, even when nothing has changed.
        pTimerHandler.reset();
        boolean signedIn = ((GSActivity)RGame.getContext()).isSignedIn();
        if(screen.signedIn != signedIn) {
            // Switch GC button graphics
            screen.signedIn = signedIn;
            // Images ending in _1 are used while signed in and those ending in _2 while signed
            // out.
            screen.controllerButton.setTextureRegion(UiFactory.createImageOrNull(signedIn ? "gp_controller_1" : "gp_controller_2"));
            screen.achievementButton.setTextureRegion(UiFactory.createImageOrNull(signedIn ?  "gp_achievement_1" : "gp_achievement_2"));
            screen.leaderboardButton.setTextureRegion(UiFactory.createImageOrNull(signedIn ? "gp_leaderboard_1" : "gp_leaderboard_2"));
        }
    }
    

}
