/*
 * Click listener whose onClick does nothing, so a sprite given it reacts to presses with no
 * action.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class EmptyListener implements PressableSprite.ClickListener
{
	final MyTeamScene scene;

	EmptyListener(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
	}
}
