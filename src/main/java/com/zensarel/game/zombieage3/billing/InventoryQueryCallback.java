/*
 * Receives the result of the asynchronous price query started by InventoryQueryTask, then updates
 * the manager's loading flags and the item prices.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

class InventoryQueryCallback implements IabHelper.QueryInventoryFinishedListener {
	final InventoryQueryTask task;
	InventoryQueryCallback(InventoryQueryTask task){
		this.task = task;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Cleared before the result check, so a failed query does not stop a later onResult call
		// from starting another one.
		task.manager.loadingInventory = false;
		if(result.getResponse() == 0){
			// Loading inventory is success
			task.manager.inventoryLoaded = true;
			
			// Update prices
			task.manager.updateAllPrices(inventory);
		}
	}
}
