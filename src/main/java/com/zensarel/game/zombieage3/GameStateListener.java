package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class GameStateListener implements GSActivity.SignInListener
{
	final MainActivity activity;

	GameStateListener(MainActivity build)
	{
		activity = build;
	}

	@Override
	public void onSucceeded()
	{
		try
		{
			// Unlocks the reached achievements on Play Games, only when a session exists. Any
			// failure is swallowed so sign-in still completes.
			if (GameSession.isReady())
			{
				GameSession.getInstance().getDataManager().getAchievements().syncAchievements();
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onFailed()
	{
	}
}
