/*
 * Callback that, once a result arrives, returns controller focus to the achievement tab's page
 * handle unless the pager is busy. The result value itself is not used.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class RankResultCallback implements Callback {
    final AchievementTab screen;
    private final FocusManager controller;

    RankResultCallback(AchievementTab s, FocusManager c) {
        this.screen = s;
        this.controller = c;
    }
    
    public void handleResult(Boolean binary) {
        if(!screen.pager.isBusy()) {
            // Re-focus the page handle
            controller.focusOn(screen.pageHandle);
        }
    }

    @Override
    public void onCallback(Object pCallbackValue) {
        // The value is cast to Boolean, so passing a value of any other type throws
        // ClassCastException.
        handleResult((Boolean) pCallbackValue);
    }
}
