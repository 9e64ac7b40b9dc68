/*
 * Selection callback for ItemListDialog. On each call it re-sorts the free offers, counts the
 * non-hidden ones, sets the card pool to that count and resets the grid. It then scrolls to the
 * first card whose isSelectionValid() result is the given offer.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.FreeStuffGroup;
import com.zensarel.game.zombieage3.ui.card.CharacterCard2;

import org.andengine.util.call.Callback;

class ItemListRefresher implements Callback {
	final com.zensarel.game.zombieage3.scene.ItemListDialog owner;

	ItemListRefresher(final com.zensarel.game.zombieage3.scene.ItemListDialog pItemListDialog) {
		this.owner = pItemListDialog;
	}

	public void refresh(FreeOffer selected) {
		final FreeStuffGroup offerGroup = GameSession.getInstance().getDataManager().getFreeOffers();
		final int count = offerGroup.refreshSortOrder().childCount();

		// Count entries that should be displayed
		int visibleEntries = 0;
		for (int i = 0; i < count; i++) {
			final FreeOffer offer = (FreeOffer) offerGroup.getChildAt(i);
			if (!offer.isHidden()) {
				visibleEntries++;
			}
		}

		owner.itemAdapter.setTargetCount(visibleEntries);
		owner.itemList.reset();

		// Scroll to the card that shows the selected offer
		for (int i = 0; i < visibleEntries; i++) {
			final CharacterCard2 card = (CharacterCard2) owner.itemAdapter.getItem(i);
			// Compared by reference with ==. When no card matches, the grid keeps the position
			// that reset gave it.
			if (card.isSelectionValid() == selected) {
				owner.itemList.scrollToIndex(i);
				return;
			}
		}
	}

	@Override
	public void onCallback(Object value) {
		// Raw Callback entry point; the value is cast to FreeOffer, and null passes through
		// unchanged.
		refresh((FreeOffer) value);
	}
}
