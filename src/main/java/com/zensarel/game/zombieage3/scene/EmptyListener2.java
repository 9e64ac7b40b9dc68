/*
 * Click listener that keeps a BankScene reference and ignores every click, since onClick has an
 * empty body.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class EmptyListener2 implements PressableSprite.ClickListener
{
	final BankScene scene;

	EmptyListener2(final BankScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void onClick(PressableSprite pButtonSprite)
	{
	}
}
