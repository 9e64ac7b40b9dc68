// Stand-in for the support library's android.support.v4.app.NotificationCompat: its Builder, over
// android.app.Notification.Builder, with the calls the game makes.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	public static class Builder {

		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		/**
		 * Notification.Builder.build() needs API 16, so this stub fails on older devices, unlike
		 * the support library, which works there.
		 */
		public Notification build() {
			return builder.build();
		}
	}
}
