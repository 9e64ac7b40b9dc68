/*
 * Receives purchase results for one buy click on a purchase card and reaches the card through
 * owner.owner. Each result is first forwarded to the shared IapPurchaseHelper callback, then the
 * card's listener is notified if one is set. When data comes with the result, bank or free-cash
 * dialogs may be opened and the card is refilled from its offer.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.scene.BankPurchaseDialog;
import com.zensarel.game.zombieage3.scene.FreeCashDialog;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

class PurchaseCallback implements MessageSink
{
	/**
	 * The click listener that created this callback; its owner is the purchase card.
	 */
	final PurchaseClickListener owner;

	PurchaseCallback(PurchaseClickListener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onMessage(String pData)
	{
		IapPurchaseHelper.getCallback().onMessage(pData);

		if (owner.owner.listener != null)
		{
			owner.owner.listener.onCallback(null);
		}
	}

	@Override
	public void onMessageWithData(String pData, PurchaseInfoLog pPurchaseInfoLog)
	{
		// Read before forwarding, so the dialog choice rests on the multiplier state from before
		// the forwarded callback ran.
		boolean sub = GameSession.getInstance().getDataManager().getPurchaseStats().hasMultiplier();

		IapPurchaseHelper.getCallback().onMessageWithData(pData, pPurchaseInfoLog);

		if (owner.owner.listener != null)
		{
			owner.owner.listener.onCallback(null);
		}

		if (!sub)
		{
			BaseScene firstShow = SceneManager.getCurrentScene2();

			// No dialogs open when there is no current scene, and none over a scene whose id is
			// 10.
			if (firstShow != null && firstShow.getSceneId() != 10)
			{
				// Without a multiplier, the bank dialog opens over the current scene, and for a
				// subscription the free-cash dialog is stacked over it.
				BaseScene dialog = SceneManager.findSceneByClass(BankPurchaseDialog.class);
				dialog.showScene(firstShow);

				if (owner.owner.offer.isSubscription())
				{
					FreeCashDialog freeCash = SceneManager.findSceneByClass(FreeCashDialog.class);
					freeCash.setCashItem(owner.owner.offer).showScene(dialog);
				}
			}
		}
		else
		{
			// With a multiplier, only subscription offers open a dialog, and the free-cash dialog
			// goes directly over the current scene.
			if (owner.owner.offer.isSubscription())
			{
				BaseScene firstShow = SceneManager.getCurrentScene2();

				if (firstShow != null && firstShow.getSceneId() != 10)
				{
					FreeCashDialog freeCash = SceneManager.findSceneByClass(FreeCashDialog.class);
					freeCash.setCashItem(owner.owner.offer).showScene(firstShow);
				}
			}
		}

		// Refills the card so that availability and prices reflect the purchase; the plain
		// onMessage path does not do this.
		owner.owner.setData(owner.owner.getOffer());
	}

}
