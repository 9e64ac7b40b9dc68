package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.ui.AchievementFrame;

class AchievementFramePool extends Pool<AchievementFrame> {

	final AchievementFrameManager owner;

	AchievementFramePool(AchievementFrameManager owner) {
		this.owner = owner;
	}

	/**
	 * Every frame is attached to the manager's HUD layer once, so setVisible on that layer covers
	 * all frames.
	 */
	@Override
	protected AchievementFrame newObject() {
		AchievementFrame frame = new AchievementFrame("achievement_frame");
		owner.layer.attachChild(frame);
		return frame;
	}
}
