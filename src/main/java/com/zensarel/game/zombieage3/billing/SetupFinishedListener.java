/*
 * Completes billing setup by recording whether it succeeded. On success it registers the
 * purchases-updated receiver, queries owned purchases so that any left unconsumed are delivered,
 * and starts the price query. If the helper was disposed before setup finished, setupSuccessful
 * stays false and every billing request is refused.
 */
package com.zensarel.game.zombieage3.billing;

import android.content.IntentFilter;

import com.android.vending.billing.util.IabBroadcastReceiver;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.zensarel.game.fw.core.DebugLog;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	final BillingManager manager;
	SetupFinishedListener(BillingManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		manager.setupSuccessful = result.isSuccess();
		if (manager.helper == null) {
			manager.setupSuccessful = false;
			return;
		}
		
		if (manager.setupSuccessful) {
			manager.broadcastReceiver = new IabBroadcastReceiver(manager);
			IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			manager.activity.registerReceiver(manager.broadcastReceiver, broadcastFilter);

			DebugLog.logInfo("IAP::IAP() Setup successful. Querying inventory.");
			try {
				manager.helper.queryInventoryAsync(manager.inventoryListener);
			} catch (Exception e) {
				DebugLog.logInfo("IAP::IAP() Error querying inventory. Another async operation in progress.");
			}
			// false selects the blocking price query, which onResult posts to the UI thread.
			manager.onResult(false);
		}
	}
}
