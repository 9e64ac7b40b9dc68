package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.BankItemCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

/**
 * Pool adapter for bank items: slots are created at the given start position and bound by the bank
 * scene.
 */
class ItemListAdapter extends PooledCollection<BankItemCard> {
	final BankScene scene;
	private final float startX;
	private final float startY;	

	@Override
	protected BankItemCard createSlot() {
		return BankItemCard.create(scene, startX, startY);
	}

	@Override
	protected void bindSlot(BankItemCard item, int pos) {
		scene.bindItem(item, pos);
	}
	
	ItemListAdapter(BankScene bankscene, float x, float y) {
		scene = bankscene;
		startX = x;
		startY = y;
	}
}
