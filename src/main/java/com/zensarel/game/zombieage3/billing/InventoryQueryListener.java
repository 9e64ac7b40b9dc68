/*
 * Handles the inventory queries made without a SKU list: the one at setup and the one after a
 * purchases-updated broadcast. It sends each purchase the inventory holds to verification through
 * handlePurchase. Failures are only logged, and nothing happens once the manager has been
 * disposed.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.fw.core.DebugLog;

import java.util.List;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final BillingManager manager;
	InventoryQueryListener(BillingManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		DebugLog.logInfo("IAP::mGotInventoryListener Query inventory finished.");
		// Have we been disposed of in the meantime? If so, quit.
		if (manager.helper == null) {
			return;
		}

		// Is it a failure?
		if (result.isFailure()) {
			DebugLog.logInfo("IAP::mGotInventoryListener Failed to query inventory: "	+ result);
			return;
		}

		DebugLog.logInfo("IAP::mGotInventoryListener Query inventory was successful.");

		List<Purchase> allPurchases = inventory.getAllPurchases();
		DebugLog.logInfo("IAP::mGotInventoryListener allPurchases", allPurchases.size());

		// Each owned purchase is verified and then consumed, so a purchase left unconsumed earlier
		// is delivered at this point. An empty inventory does nothing.
		for (int i = 0; i < allPurchases.size(); i++) {
			manager.handlePurchase(allPurchases.get(i));
		}
	}
}
