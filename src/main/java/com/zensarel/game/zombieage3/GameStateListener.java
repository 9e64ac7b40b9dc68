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
			// Syncs only when a session exists. Any failure is swallowed so sign-in still
			// completes.
			if (GameSession.isReady())
			{
				GameSession.getInstance().getUserInfoData().checkAccountInfo2();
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
