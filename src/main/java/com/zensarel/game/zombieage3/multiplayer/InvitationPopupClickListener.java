/*
 * Handles the accept button: it joins the activity's pending room, then hides the popup at once
 * and cancels the scheduled auto-hide.
 */
package com.zensarel.game.zombieage3.multiplayer;

import android.view.View;

import com.zensarel.game.fw.activity.GSActivity;

class InvitationPopupClickListener implements View.OnClickListener {
	final InvitationPopup popup;
	private final GSActivity activity;

	InvitationPopupClickListener(InvitationPopup pop, GSActivity act) {
		popup = pop;
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.joinPendingRoom();
		popup.hideNow();
	}
}
