/*
 * Builds the list of SKUs whose prices the game shows and asks the store for their details. It
 * queries either asynchronously through InventoryQueryCallback or with a blocking call, then
 * updates the prices. BillingManager.onResult posts it to the UI thread, and it shares the
 * loadingInventory and inventoryLoaded flags with the manager.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.Inventory;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

import java.util.ArrayList;

class InventoryQueryTask implements Runnable {
	final BillingManager manager;
	private final boolean async;
	InventoryQueryTask(BillingManager manager, boolean async){
		this.manager = manager;
		this.async = async;
	}
	
	@Override
	public void run() {
		Array<PurchaseItem> items = GameSession.getInstance().getDataManager().getPurchaseItems().getCashPacks();
		Array<ComboPack> bundles = GameSession.getInstance().getDataManager().getComboPacks().getPacks();
		// The order is the hidden pack, every cash pack, then two entries per combo pack (title
		// and price text), matching the lookups in updateAllPrices. For example, with 3 cash packs
		// and 2 combo packs the list holds 1 + 3 + 4 = 8 SKUs.
		ArrayList<String> skuList = new ArrayList<String>();

		skuList.add(GameSession.getInstance().getDataManager().getPurchaseItems().getHiddenPack().getTitle());
		
		for (int i = 0, size = items.size; i < size; i++) {
			skuList.add(items.get(i).getTitle());
		}	
		
		for (int i = 0, size = bundles.size; i < size; i++) {
			skuList.add(bundles.get(i).getTitle());
			skuList.add(bundles.get(i).getPriceText());
		}
		
		if(async){
			try {
				// In this branch the flags are updated by InventoryQueryCallback when the query
				// finishes.
				manager.helper.queryInventoryAsync(true, skuList, null, new InventoryQueryCallback(this));
			} catch (Exception e) {
			}
		} else {
			// Start loading inventory synchronous
			try {
				// Blocks the calling thread until the store answers. On any failure
				// inventoryLoaded is cleared and prices stay as they were.
				Inventory inventory = manager.helper.queryInventory(true, skuList, null);				
				manager.loadingInventory = false;
				manager.inventoryLoaded = true;
				manager.updateAllPrices(inventory);
			} catch (Exception e) {
				// Query failed
				manager.inventoryLoaded = false;
				e.printStackTrace();
			}
		}
	}	
}
