package com.zensarel.game.fw.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link with whatever app handles it (browser, store, Facebook app).
 */
class LinkOpener implements Runnable
{
	final RGame game;
	
	private final String uri;
	
	LinkOpener(RGame game, String uri)
	{
		this.game = game;
		this.uri = uri;
	}
	
	@Override
	public void run()
	{
		game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
	
}
