package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class IncreaseCallback implements Callback<Boolean>
{

	final MyTeamScene scene;

	private final FocusManager controller;

	IncreaseCallback(MyTeamScene myTeamScene, FocusManager _controller) {
		scene = myTeamScene;
		controller = _controller;
	}

	@Override
	public void onCallback(Boolean pResult)
	{
		// Focus returns to the list only while swiping is unlocked, but the list moves forward one
		// item either way.
		if(!scene.weaponList.isSwipeLocked()) {
			controller.focusOn(scene.listController);
		}
		scene.weaponList.moveByAnimated(1);
	}
}
