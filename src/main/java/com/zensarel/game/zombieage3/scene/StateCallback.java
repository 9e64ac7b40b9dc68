/*
 * Page-left handler for the card pick scene. Unless the card list's swipe is locked, it moves
 * controller focus onto the card list pointer stored in actionControl.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class StateCallback implements Callback {
	final CardPickScene scene;
	private final FocusManager controller;

	StateCallback(CardPickScene cardPickScene, FocusManager controller) {
		this.scene = cardPickScene;
		this.controller = controller;
	}

	@Override
	public void onCallback(Object pCallbackValue) {
		onResult((Boolean) pCallbackValue);
	}

	public void onResult(Boolean result) {
		if (!scene.cardList.isSwipeLocked()) {
			controller.focusOn(scene.actionControl);
		}
	}
}
