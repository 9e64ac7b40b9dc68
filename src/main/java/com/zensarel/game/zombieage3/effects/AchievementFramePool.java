/*
 * Pool that builds achievement banners on demand and attaches each new one to the manager's layer,
 * so that layer's visibility and update flags reach every banner.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hud.NotificationBanner;

class AchievementFramePool extends Pool<NotificationBanner> {

	final AchievementFrameManager owner;

	AchievementFramePool(AchievementFrameManager owner) {
		this.owner = owner;
	}

	@Override
	protected NotificationBanner newObject() {
		NotificationBanner frame = new NotificationBanner("achievement_frame");
		owner.layer.attachChild(frame);
		return frame;
	}
}
