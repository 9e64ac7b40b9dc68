/*
 * Handles the share button on the mission popup. When the active mission is the world's primary
 * point, it finishes the session's countdown timer if that timer exists and is active. Any other
 * active mission, a null one or the secondary point leaves everything unchanged.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

class ShareButtonCallback implements PressableSprite.ClickListener {

	final MissionDetailScene scene;

	ShareButtonCallback(MissionDetailScene missionDetailScene) {
		this.scene = missionDetailScene;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		Mission activePoint = World.getInstance().getActivePoint();
		boolean shareBoss = activePoint != null && activePoint == World.getInstance().getPrimaryPoint();
		if (shareBoss) {
			CountdownTimer timer = GameSession.getInstance().getDataManager().getTimerData().getCountdownTimer();
			if (timer != null && timer.isActive()) {
				timer.finish();
			}
		} else if (activePoint != null && activePoint != World.getInstance().getSecondaryPoint()) {

		}
	}
}
