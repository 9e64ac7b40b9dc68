/*
 * Integer callback that ignores its value and calls purchaseWeapon on MyTeamScene.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class RefreshCallback implements Callback<Integer>
{

	final MyTeamScene scene;

	RefreshCallback(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	public void onCallback(Integer param)
	{
		scene.purchaseWeapon();
	}
}
