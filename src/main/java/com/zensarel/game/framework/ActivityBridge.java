/*
 * Callbacks between the game and its hosting activity: load progress and completion, focus
 * changes, the back key, two prompt actions, and the root layout that views go into.
 */
package com.zensarel.game.framework;

import android.widget.RelativeLayout;

import com.zensarel.game.fw.core.FloatProperty;

public interface ActivityBridge {

	public void onLoadComplete();

	public void onHandleKeyBack();

	public void onGainFocus();

	public void onLostFocus();

	public RelativeLayout getRootLayout();

	public void onLoadResource(FloatProperty progress);

	public void refreshAfterLoad();

	public void likeUs();

	public void rateMe();

}
