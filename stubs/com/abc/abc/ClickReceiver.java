// Stand-in for the app's push class com.abc.abc.ClickReceiver: a tapped push notification opens the
// web address it carries in its "url" extra.
package com.abc.abc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		if (url != null && url.length() > 0) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(view);
		}
	}
}
