/*
 * Runnable that registers a single wall-clock alarm whose broadcast goes to AlarmReceiver, with
 * the request id, icon, title, message and kind packed into the intent extras. The request id is
 * also the PendingIntent request code, so scheduling the same id again with FLAG_UPDATE_CURRENT
 * updates the extras of the existing pending intent, and the new alarm replaces the earlier one.
 */
package com.zensarel.game.zombieage3.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class AlarmScheduleTask implements Runnable {
        private final Activity context;
        private final int requestId;
        private final int icon;
        private final String title;
        private final String message;
        private final int kind;
        private final long delayMillis;

        AlarmScheduleTask(Activity context, int requestId, int icon, String title, String message, int kind,
                          long delayMillis) {
            this.context = context;
            this.requestId = requestId;
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.kind = kind;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent aIntent = new Intent(context, AlarmReceiver.class);
            AlarmReceiver.putAlarmExtras(aIntent, requestId, icon, title, message, kind);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    requestId,
                    aIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // fires five minutes after the requested delay
            Calendar calendar = Calendar.getInstance();
            // Example: a delayMillis of 3,600,000 sets the trigger 3,900,000 ms, or 65 minutes,
            // after the current time.
            calendar.setTimeInMillis(300000L + System.currentTimeMillis() + delayMillis);
            // RTC does not wake a sleeping device, so the broadcast may arrive only once the
            // device next wakes.
            am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        }
    }
