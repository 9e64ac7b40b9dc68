/*
 * Routes the end of a purchase flow. A failed flow is reported as a failed purchase, and a
 * completed one goes to handlePurchase for verification. Nothing happens if the manager was
 * disposed meanwhile.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final BillingManager manager;
	PurchaseFinishedListener(BillingManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase data) {
		// if we were disposed of in the meantime, quit.
		if (manager.helper == null) {
			return;
		}

		if (result.isFailure()) {
			manager.reportError("Purchase failed");
		} else {
			manager.handlePurchase(data);
		}
	}
}
