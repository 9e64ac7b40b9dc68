package com.zensarel.game.fw.activity;

import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.Observable;

/**
 * Sets the loading progress to 0 when loading starts and to 100 when it completes.
 */
class GameLoadListener implements Observable
{
	final RGame game;
	
	GameLoadListener(RGame game)
	{
		this.game = game;
	}

	/**
	 * Progress is reset to 0 before onLoadResource sees it.
	 */
	@Override
	public void addListener(FloatProperty progress)
	{
		progress.setValue((float) 0);
		game.onLoadResource(progress);
	}

	/**
	 * Progress is set to 100 before onLoadComplete runs.
	 */
	@Override
	public void removeListener(FloatProperty progress)
	{
		progress.setValue((float) 100);
		game.onLoadComplete();
	}

	
}
