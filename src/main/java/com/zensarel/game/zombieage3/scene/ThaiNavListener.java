/*
 * Focus listener that LanguageScreen puts on flags[8], the only flag in the third row. It links
 * that flag back to flags[7], the last flag of the second row.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.zombieage3.hud.ToggleSprite;

class ThaiNavListener implements Pointer.Listener {

	final LanguageScreen screen;
	private final FocusManager controller;
	private final ToggleSprite[] flags;

	ThaiNavListener(LanguageScreen languageScreen, FocusManager focusManager, ToggleSprite[] flagButtons) {
		this.screen = languageScreen;
		controller = focusManager;
		flags = flagButtons;
	}

	@Override
	public void onResult(Boolean pSuccess, int pReason) {
	}

	@Override
	public boolean canInteract() {
		return false;
	}

	@Override
	public boolean accepts(boolean pDir, int pTo) {
		boolean accepted = false;
		// Only a move with the direction flag false toward FocusNode.OFF is accepted and
		// redirected to flags[7]. Every other move returns false and focuses nothing.
		if (!pDir && pTo == FocusNode.OFF) {
			controller.focusOnData(flags[7]);
			accepted = true;
		}
		return accepted;
	}

	@Override
	public void onCancel() {
	}
}
