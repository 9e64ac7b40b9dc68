/*
 * Focus listener on keys[3], the first key of the second keypad row. It wraps focus back to the
 * end of the first row.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class ItemSelectorTwo implements Pointer.Listener {

	private final FocusManager focusManager;
	final GiftCodeScene scene;

	ItemSelectorTwo(GiftCodeScene scene, FocusManager focusManager) {
		this.scene = scene;
		this.focusManager = focusManager;
	}

	@Override
	public void onResult(Boolean id, int dir) {
	}

	@Override
	public boolean canInteract() {
		return false;
	}

	@Override
	public boolean accepts(boolean dir, int index) {
		// With the direction flag false and the index FocusNode.OFF, focus moves to keys[2] and
		// the move is reported as handled.
		if (!dir && index == FocusNode.OFF) {
			focusManager.focusOnData(scene.codeInput.getKeys()[2]);
			return true;
		}
		return false;
	}

	@Override
	public void onCancel() {
	}
}
