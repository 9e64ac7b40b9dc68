/*
 * Controller press handler for GameOverPopup that closes it only once the tap hint has been made
 * visible.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class HintTapCallback implements Callback<Boolean>
{
	final GameOverPopup owner;

	HintTapCallback(final GameOverPopup owner)
	{
		this.owner = owner;
	}

	@Override
    public void onCallback(Boolean available)
	{
		if (owner.tapToContinueText.isVisible())
		{
			owner.back();
		}
	}
}
