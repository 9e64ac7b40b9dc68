/*
 * Controller callback that ItemListDialog registers for the right event. Unless the grid's swiping
 * is locked, it moves focus to the list pointer, whatever Boolean it receives.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class SelectionResultListener2 implements Callback {
	private final FocusManager controller;
	final com.zensarel.game.zombieage3.scene.ItemListDialog owner;

	SelectionResultListener2(final com.zensarel.game.zombieage3.scene.ItemListDialog pItemListDialog, FocusManager controller) {
		this.owner = pItemListDialog;
		this.controller = controller;
	}

	public void onResult(Boolean b) {
		if (!owner.itemList.isSwipeLocked()) {
			controller.focusOn(owner.listController);
		}
	}

	@Override
	public void onCallback(Object o) {
		// Raw Callback entry point; the value has to be a Boolean or null, or the cast throws.
		onResult((Boolean)o);
	}
}
