/*
 * When a result arrives, moves controller focus to AchievementTab's page handle unless the tab's
 * pager has swiping locked. The Boolean result itself is not examined.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class SpinResultCallback implements Callback<Boolean> {
    final AchievementTab owner;
    private final FocusManager focusManager;

    SpinResultCallback(AchievementTab tab, FocusManager manager) {
        owner = tab;
        focusManager = manager;
    }

    private void handleResult(Boolean pResult) {
        if (!owner.pager.isSwipeLocked()) {
            focusManager.focusOn(owner.pageHandle);
        }
    }

    @Override
    public void onCallback(Boolean pCallbackValue) {
        handleResult(pCallbackValue);
    }
}
