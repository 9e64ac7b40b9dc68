/*
 * Handles a button click by closing the owning AbortMissionDialog through its back(), then looking
 * up the PauseDialog scene by class and calling its startNewMission().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class BackClickListener implements PressableSprite.ClickListener {
	final AbortMissionDialog dialog;

	BackClickListener(final AbortMissionDialog pad) {
		this.dialog = pad;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		dialog.back();

		final PauseDialog pausePopup = SceneManager.findSceneByClass(PauseDialog.class);
		pausePopup.startNewMission();
	}
}
