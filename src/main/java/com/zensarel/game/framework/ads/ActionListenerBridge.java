/*
 * Forwards a click on any PressableSprite to the owning GameScene's openStore, ignoring which
 * sprite was pressed.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.ui.PressableSprite;

class ActionListenerBridge implements PressableSprite.ClickListener {
	final GameScene owner;

	ActionListenerBridge(GameScene owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite pTouchSprite) {
		owner.openStore();
	}
}
