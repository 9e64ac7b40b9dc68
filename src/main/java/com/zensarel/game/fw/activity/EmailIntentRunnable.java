package com.zensarel.game.fw.activity;

import android.content.Intent;
import android.net.Uri;

class EmailIntentRunnable implements Runnable
{
	final RGame game;
	
	private final String address;
	private final String subject;
	private final String message;
	
	EmailIntentRunnable(RGame game, String address, String subject, String message)
	{
		this.game = game;
		this.address = address;
		this.subject = subject;
		this.message = message;
	}
	
	@Override
	public void run()
	{
		// ACTION_SENDTO with a mailto URI offers only mail handlers. The subject and the body are
		// set as extras.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", address, null));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);
		game.startActivity(Intent.createChooser(i, "Email"));
	}
	
}
