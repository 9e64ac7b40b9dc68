package com.zensarel.game.fw.activity;

import android.content.DialogInterface;

/**
 * Opens the market link and closes the game when clicked
 */
class MarketDialogListener implements DialogInterface.OnClickListener
{
	final RGame game;
	
	MarketDialogListener(RGame game)
	{
		this.game = game;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The clicked button is ignored. Any click opens the link, then finishes the game.
		game.gotoLink(game.getMarketLink());
		game.finish();
	}
}
