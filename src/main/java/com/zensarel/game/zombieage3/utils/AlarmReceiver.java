/*
 * Turns an alarm broadcast into a status-bar notification that opens MainActivity. Senders pack
 * the icon, title, text and notification id into the intent with putAlarmExtras, and onReceive
 * reads them back. Nothing is posted while RGame.mActive is true or while the static enabled flag
 * is false.
 */
package com.zensarel.game.zombieage3.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.abc.abc.R;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.MainActivity;

public class AlarmReceiver extends BroadcastReceiver
{
	private static final String KEY_CODE = "a";
	private static final String KEY_ICON = "b";
	private static final String KEY_TITLE = "c";
	private static final String KEY_TEXT = "d";
	private static final String KEY_NOTIFY_ID = "e";
	/**
	 * Static and false by default, so no notifications are posted until code in this process sets
	 * it.
	 */
	public static boolean enabled;
	
	public static void putAlarmExtras(Intent intent, int code, int icon, String title, String text) {
		// The code doubles as the notification id, so two alarms with the same code replace each
		// other's notification.
		putAlarmExtras(intent, code, icon, title, text, code);
	}
	
	public static void putAlarmExtras(Intent intent, int code, int icon, String title, String text, int id_)
	{
		intent.putExtra(KEY_CODE, code);
		intent.putExtra(KEY_ICON, icon);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_TEXT, text);
		intent.putExtra(KEY_NOTIFY_ID, id_);
	}

	@Override
	public void onReceive(Context context, Intent alarmIntent)
	{
		if (RGame.mActive)
		{
			return;
		}
		
		DebugLog.logInfo("AlarmReceiver::onReceive() mEnabled", enabled);
		
		if(!enabled) {
			return;
		}
		
		NotificationManager notificationManager;
		Notification notification;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainActivity.class);

		notification = new NotificationCompat.Builder(context)
			.setContentTitle(alarmIntent.getStringExtra(KEY_TITLE))
			.setContentText(alarmIntent.getStringExtra(KEY_TEXT))
			.setSmallIcon(alarmIntent.getIntExtra(KEY_ICON, R.drawable.abc_list_selector_holo_dark))
			.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
			.setAutoCancel(true).setDefaults(0)
			.setDefaults(Notification.DEFAULT_SOUND)
			.build();
		
		// A missing id falls back to 0, and posting under an id already shown replaces that
		// notification.
		notificationManager.notify(alarmIntent.getIntExtra(KEY_NOTIFY_ID, 0), notification);
		
	}

}
