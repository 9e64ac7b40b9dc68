package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.scene.PauseDialog;

/**
 * Posted through runOnUpdateThread when a joining device has lost the host: a mission still on
 * (the game scene, 10) is left as the pause dialog's quit leaves it. A device that quit itself has
 * already left, and one in the menus stays there.
 */
class LeaveMissionTask implements Runnable {

	@Override
	public void run() {
		if (SceneManager.isCurrentScene(10)) {
			SceneManager.findSceneByClass(PauseDialog.class).startNewMission();
		}
	}
}
