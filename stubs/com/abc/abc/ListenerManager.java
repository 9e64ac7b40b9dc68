// Stand-in for the app's push class com.abc.abc.ListenerManager: who hears push messages.
package com.abc.abc;

import java.util.ArrayList;
import java.util.List;

public final class ListenerManager {

	public static final List<PushDemoReceiver.NotificationListener> notificationListener =
			new ArrayList<PushDemoReceiver.NotificationListener>();

	private ListenerManager() {
	}
}
