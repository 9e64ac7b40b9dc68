/*
 * Callback that ignores pResult and moves the MyTeamScene weapon list back one animated step,
 * first giving focus to the list controller when the list's swipe is not locked.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class DecreaseCallback implements Callback<Boolean>
{

	final MyTeamScene scene;

	private final FocusManager controller;

	DecreaseCallback(MyTeamScene myTeamScene, FocusManager myTeamScene2) {
		scene = myTeamScene;
		controller = myTeamScene2;
	}

	@Override
	public void onCallback(Boolean pResult)
	{
		if(!scene.weaponList.isSwipeLocked()) {
			controller.focusOn(scene.listController);
		}
		scene.weaponList.moveByAnimated(-1);
	}
}
