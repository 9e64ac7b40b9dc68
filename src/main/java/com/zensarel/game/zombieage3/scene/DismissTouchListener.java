/*
 * Touch listener for GameOverPopup: a finger lift anywhere on the scene calls the popup's back()
 * and is reported handled, while other events are passed on.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

class DismissTouchListener implements IOnSceneTouchListener
{
	final GameOverPopup owner;

	DismissTouchListener(final GameOverPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event)
	{
		if (event.isActionUp())
		{
			owner.back();
			return true;
		}

		return false;
	}
}
