/*
 * Runs on the UI thread through handlePurchase and verifies one purchase against the app's package
 * name, reporting to the manager's shared verifyCallback.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.Purchase;
import com.zensarel.game.billing.PurchaseVerifier;

class VerifyPurchaseTask implements Runnable {
	private final Purchase purchase;
	final BillingManager manager;
	VerifyPurchaseTask(BillingManager manager, Purchase purchase){
		this.manager = manager;
		this.purchase = purchase;
	}

	@Override
	public void run() {
		PurchaseVerifier.verify(manager.activity.getPackageName(), purchase, manager.verifyCallback);			
	} 
}
