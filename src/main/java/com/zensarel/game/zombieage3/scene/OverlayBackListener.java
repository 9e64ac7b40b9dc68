/*
 * Click handler that forwards any press to the abort-mission dialog's back().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class OverlayBackListener implements PressableSprite.ClickListener {

	final AbortMissionDialog overlay;
	OverlayBackListener(AbortMissionDialog overlay) {
		super();
		this.overlay = overlay;
	}

	@Override
	public void onClick(PressableSprite pBtn) {
		overlay.back();
	}

}
