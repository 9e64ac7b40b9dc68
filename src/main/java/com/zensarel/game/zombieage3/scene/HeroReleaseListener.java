package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class HeroReleaseListener implements PressableSprite.ClickListener
{
	final MyTeamScene scene;

	HeroReleaseListener(MyTeamScene myTeamScene)
	{
		scene = myTeamScene;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
		// With no weapon selected the click is ignored and the sprite stays enabled.
		if (scene.selectedWeapon != null)
		{
			sprite.setEnabled(false);
			GameSession.getInstance().addTimerA(scene.selectedWeapon.getId());
			scene.refreshList(false);
		}
	}
}
