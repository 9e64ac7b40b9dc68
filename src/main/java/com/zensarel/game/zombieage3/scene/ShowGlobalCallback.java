/*
 * Callback that ignores pResult and, only while the weapon list's swipe is locked, focuses the
 * back button through the controller registered for this scene's id.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;

import org.andengine.util.call.Callback;

class ShowGlobalCallback implements Callback<Boolean>
{
	final MyTeamScene scene;

	ShowGlobalCallback(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onCallback(Boolean pResult)
	{
		if(scene.weaponList.isSwipeLocked()) {
			ControllerMapManager.getInstance().getController(scene.getSceneId()).focusOnData(scene.backButton);
		}
	}
}
