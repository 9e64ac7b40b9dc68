/*
 * Pool of CharacterCard2 cards for ItemListDialog's grid. Each new card gets the fixed width and
 * height given to the constructor and is attached to the dialog. Binding a card to a grid position
 * is delegated to the dialog's bindNextAvailable, which picks the offer shown at that position.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.CharacterCard2;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class ItemAdapter extends PooledCollection<CharacterCard2> {
	private final float itemWidth;
	private final float itemHeight;
	final com.zensarel.game.zombieage3.scene.ItemListDialog owner;

	ItemAdapter(final com.zensarel.game.zombieage3.scene.ItemListDialog pItemListDialog, float width, float height) {
		this.owner = pItemListDialog;
		this.itemWidth = width;
		this.itemHeight = height;
	}

	@Override
	protected void bindItem(CharacterCard2 index, int offerId) {
		// offerId is the card's position in the grid, not an offer id.
		owner.bindNextAvailable(index, offerId);
	}

	@Override
	protected CharacterCard2 createItem() {
		final CharacterCard2 mCard = new CharacterCard2(this.itemWidth, this.itemHeight);
		// The card's watch button takes taps only once registered with the scene.
		mCard.onAttach(owner);
		return mCard;
	}
}
