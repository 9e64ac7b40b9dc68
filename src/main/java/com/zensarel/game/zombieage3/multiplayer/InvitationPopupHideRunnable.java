/*
 * Delayed auto-hide posted by togglePopup; it starts the slide-out only while the popup is still
 * visible and does nothing once the popup is hidden.
 */
package com.zensarel.game.zombieage3.multiplayer;

import android.view.View;

class InvitationPopupHideRunnable implements Runnable {
	final InvitationPopup popup;

	InvitationPopupHideRunnable(InvitationPopup pop) {
		popup = pop;
	}

	@Override
	public void run() {
		if (popup.popupView.getVisibility() == View.VISIBLE) {
			popup.popupView.startAnimation(popup.slideOutAnimation);
		}
	}
}
