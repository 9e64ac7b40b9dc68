/*
 * Listens to the popup's slide-out animation and makes the view invisible once it finishes, so a
 * later toggle sees the popup as hidden and slides it back in.
 */
package com.zensarel.game.zombieage3.multiplayer;

import android.view.View;
import android.view.animation.Animation;

class InvitationPopupAnimationListener implements Animation.AnimationListener {
	final InvitationPopup popup;

	InvitationPopupAnimationListener(InvitationPopup pop) {
		popup = pop;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		popup.popupView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
