/*
 * Pointer listener for MyTeamScene that acts only in accepts: when soundOn is true and
 * horizontalID equals FocusNode.OFF, it moves focus to the scene's list controller. Both accepts
 * and canInteract return false in every case, and onResult and onCancel do nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.Pointer;

class PurchaseListener implements Pointer.Listener
{
	final MyTeamScene scene;

	private final FocusManager controller;

	PurchaseListener(MyTeamScene myTeamScene, FocusManager _controller) {
		scene = myTeamScene;
		controller = _controller;
	}

	@Override
	public void onResult(Boolean paymentResult, int code) {
	}

	@Override
	public boolean accepts(boolean soundOn, int horizontalID) {
		if (soundOn && horizontalID == FocusNode.OFF) {
			controller.focusOn(scene.listController);
		}
		return false;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public boolean canInteract() {
		return false;
	}
}
