/*
 * Click listener for the pause screen's ready button; its onClick body is empty, so presses do
 * nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class PauseReadyListener implements PressableSprite.ClickListener
{
	final PauseDialog owner;

	PauseReadyListener(PauseDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
	}
}
