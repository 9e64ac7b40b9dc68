/*
 * Back button listener passing each click to the scene's back(), which ignores it while input is
 * off.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class BackButtonListener implements PressableSprite.ClickListener {

	final GiftCodeScene scene;

	BackButtonListener(GiftCodeScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(PressableSprite e) {
		scene.back();
	}
}
