/*
 * Buy-button handler: starts a purchase of the card's offer with a new PurchaseCallback, and does
 * nothing while no offer is set.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;

class PurchaseClickListener implements ClickListener
{
	final PurchaseItem owner;

	PurchaseClickListener(PurchaseItem owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite pButtonSprite)
	{
		if (owner.getOffer() != null)
		{
			// The last argument is true only for cards in mode 0 (MODE_NORMAL).
			IapPurchaseHelper.purchase(owner.getOffer(), new PurchaseCallback(this), owner.mode == 0);
		}
	}
}
