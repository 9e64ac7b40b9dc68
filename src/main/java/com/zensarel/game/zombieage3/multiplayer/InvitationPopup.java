/*
 * Shows an in-app banner for an incoming invitation. The constructor inflates it into the
 * activity's root layout and hides it. togglePopup slides it in and schedules an automatic hide
 * after 3000 ms. Every hide plays the slide-out animation, and that animation's listener makes the
 * view invisible when it ends.
 */
package com.zensarel.game.zombieage3.multiplayer;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.zombie3mod.R;

public class InvitationPopup {
	View popupView;

	private TextView titleText;
	private Button acceptButton;

	private Animation slideInAnimation;
	Animation slideOutAnimation;

	private Runnable hideRunnable;
	private Handler hideHandler;

	public InvitationPopup(final GSActivity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.popupView = inflater.inflate(R.layout.invitaion_popup, activity.getRootLayout(), false);

		this.titleText = (TextView) this.popupView.findViewById(com.abc.abc.R.id.title_template);

		this.acceptButton = (Button) this.popupView.findViewById(com.abc.abc.R.id.alertTitle);
		this.acceptButton.setOnClickListener(new InvitationPopupClickListener(this, activity));

		activity.getRootLayout().addView(this.popupView);
		this.popupView.setVisibility(View.INVISIBLE);

		this.slideInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
		this.slideOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right);

		this.slideOutAnimation.setAnimationListener(new InvitationPopupAnimationListener(this));

		this.hideRunnable = new InvitationPopupHideRunnable(this);

		// The no-argument Handler binds to the constructing thread's Looper, so the popup must be
		// built on a thread that has one, and the delayed hide then runs on that thread.
		this.hideHandler = new Handler();
	}

	final void hideNow() {
		// Cancels the pending 3000 ms auto-hide so it cannot start a second slide-out after this
		// one.
		this.hideHandler.removeCallbacks(this.hideRunnable);
		this.popupView.startAnimation(this.slideOutAnimation);
	}

	public void togglePopup() {
		if (this.popupView.getVisibility() == View.VISIBLE) {
			this.hideHandler.removeCallbacks(this.hideRunnable);
			this.popupView.startAnimation(this.slideOutAnimation);
		} else {
			this.popupView.setVisibility(View.VISIBLE);
			this.popupView.startAnimation(this.slideInAnimation);
			this.hideHandler.postDelayed(this.hideRunnable, 3000L);
		}
	}

	public void showInvitation(final String invitationPlayerId) {
		this.titleText.setText(invitationPlayerId + " is inviting you");
		// If the popup is already visible, the toggle hides it instead, so a second invitation
		// arriving while it is shown updates the text and slides it out.
		this.togglePopup();
	}
}
