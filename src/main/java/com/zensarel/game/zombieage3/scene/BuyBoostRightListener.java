/*
 * Focus listener that getFocusManager() in BuyBoostScene places on slot 2's buy button. A vertical
 * move whose direction equals FocusNode.OFF sends focus to slot 3's buy button and returns true;
 * every other move returns false. It reports that it cannot interact, and its result and cancel
 * callbacks do nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class BuyBoostRightListener implements Pointer.Listener {
	final BuyBoostScene scene;
	private final FocusManager fc;

	BuyBoostRightListener(BuyBoostScene scene, FocusManager fc) {
		this.scene = scene;
		this.fc = fc;
	}

	@Override
	public void onResult(Boolean success, int index) {
	}

	@Override
	public boolean canInteract() {
		return false;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public boolean accepts(boolean isVertical, int direction) {
		if (isVertical && direction == FocusNode.OFF) {
			fc.focusOnData(scene.boostSlot3.buyButton);
			return true;
		}
		return false;
	}
}
