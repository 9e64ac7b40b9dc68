// Stand-in for the app's push class com.abc.abc.WindowView: the view that push content is meant for.
// No push content arrives here, so it stays empty.
package com.abc.abc;

import android.content.Context;
import android.view.View;

public class WindowView extends View {

	public WindowView(Context context) {
		super(context);
	}
}
