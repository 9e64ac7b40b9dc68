/*
 * Pooled source of PurchaseItem cards for BankScene. New cards are built from the scene and the
 * start coordinates fixed at construction, and BankScene.bindItem fills each position.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.PurchaseItem;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class ItemListAdapter extends PooledCollection<PurchaseItem> {
	final BankScene scene;
	private final float startX;
	private final float startY;	

	@Override
	protected PurchaseItem createItem() {
		return PurchaseItem.create(scene, startX, startY);
	}

	@Override
	protected void bindItem(PurchaseItem item, int pos) {
		scene.bindItem(item, pos);
	}
	
	ItemListAdapter(BankScene bankscene, float x, float y) {
		scene = bankscene;
		startX = x;
		startY = y;
	}
}
