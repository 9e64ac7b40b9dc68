/*
 * Closes the owning OutOfCashDialog through its back() whenever a purchase card reports. The
 * result is cast to Void, so a non-null result fails the cast.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class OutOfCashDialogCallback implements Callback
{
	final OutOfCashDialog dialog;

	OutOfCashDialogCallback(OutOfCashDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCallback(Object result)
	{
		dismiss((Void) result);
	}

	public void dismiss(Void result)
	{
		dialog.back();
	}
}
