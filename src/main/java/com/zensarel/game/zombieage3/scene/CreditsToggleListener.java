/*
 * Shows or hides the four debug statistic texts together, using coinText's visibility as the state
 * for all of them. It is attached only in debug builds, the only builds where those texts exist.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class CreditsToggleListener implements PressableSprite.ClickListener {
	final CreditsScene scene;

	CreditsToggleListener(CreditsScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(PressableSprite pPressableSprite) {
		if (!scene.coinText.isVisible()) {
			scene.coinText.setVisible(true);
			scene.cashText.setVisible(true);
			scene.zombieText.setVisible(true);
			scene.playedText.setVisible(true);
		} else {
			scene.coinText.setVisible(false);
			scene.cashText.setVisible(false);
			scene.zombieText.setVisible(false);
			scene.playedText.setVisible(false);
		}
	}
}
