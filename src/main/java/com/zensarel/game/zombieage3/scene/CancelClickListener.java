/*
 * Click handler that closes its ExitConfirmDialog through back(), which the dialog ignores while
 * its buttons are disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class CancelClickListener implements PressableSprite.ClickListener {
	final ExitConfirmDialog owner;

	CancelClickListener(final ExitConfirmDialog popup) {
		this.owner = popup;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		owner.back();
	}
}
