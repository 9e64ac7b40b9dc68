/*
 * Claim button listener that hands each click to the scene's onSendClicked, which starts a code
 * attempt.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class SendButtonListener implements PressableSprite.ClickListener {

	final GiftCodeScene scene;

	SendButtonListener(GiftCodeScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(PressableSprite e) {
		scene.onSendClicked();
	}
}
