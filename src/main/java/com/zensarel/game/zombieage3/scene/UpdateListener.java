/*
 * Click listener that ignores the pressed sprite and calls speedUpTraining on MyTeamScene for
 * every click.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class UpdateListener implements PressableSprite.ClickListener
{
	final MyTeamScene scene;

	UpdateListener(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
		scene.speedUpTraining();
	}
}
