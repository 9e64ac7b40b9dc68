/*
 * Callback that, only while the weapon list's swipe is locked, moves this scene's controller focus
 * to an action button.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;

import org.andengine.util.call.Callback;

class ShowNextDialogCallback implements Callback<Boolean>
{
	final MyTeamScene scene;

	ShowNextDialogCallback(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onCallback(Boolean pResult)
	{
		if(scene.weaponList.isSwipeLocked()) {
			// The first enabled button wins, checked as select, train, speed-up, then recruit. For
			// example, with select disabled and train enabled, train gets focus; with none
			// enabled, the selected tab does.
			ControllerMapManager.getInstance().getController(scene.getSceneId()).focusOnData(
					scene.btnSelect.isEnabled() ? scene.btnSelect :
					scene.btnTrain.isEnabled() ? scene.btnTrain :
					scene.btnSpeedup.isEnabled() ? scene.btnSpeedup :
					scene.btnRecruit.isEnabled() ? scene.btnRecruit : scene.getSelectedTab());
		}
	}
}
