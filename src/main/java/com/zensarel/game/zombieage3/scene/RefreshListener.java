/*
 * Click listener that ignores which sprite was pressed and calls purchaseWeapon on MyTeamScene for
 * every click.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class RefreshListener implements PressableSprite.ClickListener
{
	final MyTeamScene scene;

	RefreshListener(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
		scene.purchaseWeapon();
	}
}
