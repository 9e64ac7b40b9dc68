/*
 * Controller "next" action for GoalScene: it calls the reward strip's next-button listener
 * directly, as if the button were clicked, but only when the button exists, is enabled and has a
 * listener.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.util.call.Callback;

class NextSlotCallback implements Callback<Boolean> {
	final GoalScene scene;

	NextSlotCallback(GoalScene pScene) {
		scene = pScene;
	}

	@Override
	public void onCallback(Boolean pCallbackValue) {
		ToggleSprite nextItem = scene.rewardBar.getNextButton();
		if (nextItem != null && nextItem.isEnabled()
				&& nextItem.getListener() != null) {
			nextItem.getListener().onClick(nextItem);
		}
	}

}
