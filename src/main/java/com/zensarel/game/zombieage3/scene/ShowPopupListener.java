/*
 * Click listener that opens the train-hero popup over MyTeamScene for the selected weapon, and
 * does nothing when none is selected or it is already at max level.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class ShowPopupListener implements PressableSprite.ClickListener
{
	final MyTeamScene scene;

	ShowPopupListener(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onClick(PressableSprite sprite) {
		if(scene.selectedWeapon != null && !scene.selectedWeapon.isAtMaxLevel()) {
			SceneManager.findSceneByClass(TrainHeroScene.class)
					.showHero(scene.selectedWeapon).showSceneAnimated(scene, false);
		}
	}
}
