/*
 * Carries out one purchase request for a SKU on a background thread. It records the requester's
 * sink as the manager's listener, then checks the owned inventory so that an item already bought
 * but not yet consumed is verified and delivered instead of being bought again. The store purchase
 * flow starts only when the SKU is not owned or the query throws.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.fw.core.DebugLog;

class PurchaseTask implements Runnable {
	private final String sku;
	private final MessageSink callback;
	final BillingManager manager;
	PurchaseTask(BillingManager manager, MessageSink callback, String data){
		this.manager = manager;
		sku = data;
		this.callback = callback;
	}
	@Override
	public void run() {	
		if(!manager.setupSuccessful || manager.helper == null){
			manager.reportError("In app purchase is not supported or there was a problem when initializing");
			return;
		} 
		// Later errors and deliveries, including those from consuming this purchase, go to this
		// sink until another request replaces it.
		manager.listener = callback;
	
		try {
			Inventory inventory = manager.helper.queryInventory();
			if(inventory.hasPurchase(sku)){
				Purchase purchase = inventory.getPurchase(sku);
				manager.handlePurchase(purchase);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		try {
			manager.helper.launchPurchaseFlow(manager.activity, sku, 0, manager.purchaseFinishedListener);
		} catch (Exception e) {
			DebugLog.logInfo("IAP::purchase() - error: ", e.getMessage());
		}		
	}
}
