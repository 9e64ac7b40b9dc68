// Stand-in for the app's push class com.abc.abc.PushDemoReceiver: the listener type that hears push
// messages and the main window view the pushes are meant for. The push SDK stand-in delivers no
// message, so nothing is ever received here.
package com.abc.abc;

public final class PushDemoReceiver {

	public interface NotificationListener {

		void onNotificationReceive(String title, String text, String scrUrl, String subType, PushModel pushModel);
	}

	public static WindowView MainWindowView;

	private PushDemoReceiver() {
	}
}
