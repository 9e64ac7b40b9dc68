package com.zensarel.game.fw.activity;

import android.content.Intent;
import android.net.Uri;

class EmailIntentRunnable implements Runnable
{
	final RGame game;
	
	private final String address;
	private final String subject;
	
	EmailIntentRunnable(RGame game, String address, String subject)
	{
		this.game = game;
		this.address = address;
		this.subject = subject;
	}
	
	@Override
	public void run()
	{
		// ACTION_SENDTO with a mailto URI offers only mail handlers. The subject is the only extra
		// set.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", address, null));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		game.startActivity(Intent.createChooser(i, "Email"));
	}
	
}
