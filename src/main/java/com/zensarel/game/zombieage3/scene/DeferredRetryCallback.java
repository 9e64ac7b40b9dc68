/*
 * Callback with the same behaviour as DeferredActionCallback: focus moves to bankController unless
 * bankList is swipe-locked. The Boolean value passed in is cast but not otherwise used.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class DeferredRetryCallback implements Callback
{
    final BankScene owner;
	private final FocusManager actionHandler;

    DeferredRetryCallback(BankScene owner, FocusManager actionHandler)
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
        this.runDeferred((Boolean) pCallbackValue);
    }
}
