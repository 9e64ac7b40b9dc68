/*
 * Callback that moves controller focus to the bank scene's bankController, unless bankList reports
 * its swipe as locked. The callback value is cast to Boolean but not otherwise read.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class DeferredActionCallback implements Callback
{
    final BankScene owner;
    private final FocusManager actionHandler;

    DeferredActionCallback(BankScene owner, FocusManager actionHandler)
    {
        this.owner = owner;
        this.actionHandler = actionHandler;
    }

    public void runDeferred(Boolean pCallbackValue)
    {
        if (!owner.bankList.isSwipeLocked())
        {
            actionHandler.focusOn(owner.bankController);
        }
    }

    @Override
    public void onCallback(Object pCallbackValue)
    {
        // A non-null value that is not a Boolean makes this cast throw ClassCastException.
        this.runDeferred((Boolean) pCallbackValue);
    }
}
