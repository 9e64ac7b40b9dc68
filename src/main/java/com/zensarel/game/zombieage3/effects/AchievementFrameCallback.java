/*
 * Completion callback for one achievement banner: it drops the finished entry from the manager's
 * queue, shows the next head if there is one, and then releases the banner.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.zombieage3.hud.NotificationBanner;

import org.andengine.util.call.Callback;

class AchievementFrameCallback implements Callback {

	final AchievementFrameManager owner;

	AchievementFrameCallback(AchievementFrameManager owner) {
		this.owner = owner;
	}
	
	public void onAchievementDone(NotificationBanner frame) {
		if (owner.queue.size > 0) {
			owner.queue.removeIndex(0);
		}
		if (owner.queue.size > 0) {
			owner.enqueue(owner.queue.get(0),false);
		}
		// The release comes after the next entry's banner is obtained, so that entry can never be
		// handed this same frame.
		owner.release(frame);
	}

	@Override
	public void onCallback(Object param) {
		onAchievementDone((NotificationBanner) param);
	}
}
