/*
 * Exit-button handler that calls SttInfo.onEnergyFull() and then finishes the Android activity
 * returned by RGame.getContext().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.SttInfo;

class ExitClickListener implements PressableSprite.ClickListener {
	final ExitConfirmDialog owner;

	ExitClickListener(final ExitConfirmDialog popup) {
		this.owner = popup;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		SttInfo.onEnergyFull();
		RGame.getContext().finish();
	}
}
