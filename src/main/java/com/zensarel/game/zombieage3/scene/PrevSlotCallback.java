/*
 * Controller "prev" action for GoalScene: it clicks the reward strip's previous button through its
 * listener, and only when that button exists, is enabled and has a listener.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class PrevSlotCallback implements Callback<Boolean> {
	final GoalScene scene;

	PrevSlotCallback(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onCallback(Boolean pCallbackValue) {
		ToggleSprite preItem = scene.rewardBar.getPrevButton();
		if (preItem != null && preItem.isEnabled()
				&& preItem.getListener() != null) {
			preItem.getListener().onClick(preItem);
		}
	}

}
