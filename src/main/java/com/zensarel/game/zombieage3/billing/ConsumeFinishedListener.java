/*
 * Handles the end of consuming a verified purchase. On success it sends the purchase's SKU and a
 * log built from the purchase to the manager's purchase sink. On failure it reports that the
 * purchase was paid for but not consumed. It does nothing once the manager has been disposed.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
	final BillingManager manager;
	ConsumeFinishedListener(BillingManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		DebugLog.logInfo("IAP::onConsumeFinished Consumption finished. Purchase: " + purchase + ", result: " + result);

		// if we were disposed of in the meantime, quit.
		if (manager.helper == null) {
			return;
		}

		if (result.isSuccess()) {
			DebugLog.logInfo("IAP::onConsumeFinished Consumption successful. Provisioning.");
			String sku = purchase.getSku();
			manager.notifyPurchased(sku, PurchaseInfoLog.create().pick(purchase));
		} else {
			manager.reportError("Your purchase is completed, however there were a problem while consuming the purchase. Please try again (you do not have to pay again).");
		}
	}
}
