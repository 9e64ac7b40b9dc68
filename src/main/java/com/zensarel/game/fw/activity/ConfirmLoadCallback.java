/*
 * Swaps in a prepared loading scene when the AndEngine callback fires: the scene at index 0 is
 * removed and the given scene is shown. If the game reference asks for it, the MainActivity
 * refresh runs, which needs RGame's context to be a MainActivity.
 */
package com.zensarel.game.fw.activity;

import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.scene.LoadingScene2;
import com.zensarel.game.fw.core.SceneManager;

import org.andengine.util.call.Callback;

/**
 * Replaces the first scene with the given one once the callback fires.
 */
class ConfirmLoadCallback implements Callback<Void>
{
	final RGame game;
	
	private final LoadingScene2 data;
	
	ConfirmLoadCallback(RGame game, LoadingScene2 data)
	{
		this.game = game;
		this.data = data;
	}
	
	@Override
	public void onCallback(Void size)
	{
		onLoaded(size);
	}

	public void onLoaded(Void size)
	{
		SceneManager.removeScene(0);
		SceneManager.switchToScene(data);	
		if(game.getGameRef().shouldRefreshAfterLoad()){
			((MainActivity)RGame.getContext()).refreshAfterLoad();
		}
	}
}
