// Stand-in for the Play Billing sample's com.android.vending.billing.util.IabBroadcastReceiver: tells
// its listener when the store broadcasts that purchases changed.
package com.android.vending.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

	public interface IabBroadcastListener {

		void receivedBroadcast();
	}

	private final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.receivedBroadcast();
		}
	}
}
