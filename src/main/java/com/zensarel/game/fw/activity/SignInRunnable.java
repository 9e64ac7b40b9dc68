/*
 * Runs the activity's user-initiated sign-in whenever this Runnable executes; it holds only the
 * activity.
 */
package com.zensarel.game.fw.activity;

class SignInRunnable implements Runnable
{
	final GSActivity activity;
	
	SignInRunnable(GSActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.beginUserInitiatedSignIn();
	}

}
