// Stand-in for the Play Billing sample's com.android.vending.billing.util.IabHelper. It answers
// unpaid: set-up succeeds, inventory queries find no purchase and no store price, and a purchase
// flow ends unpaid, as when the user backs out of the store screen (IABHELPER_USER_CANCELLED through
// handleActivityResult), and a consume reports the item not owned. Results reach the listeners on the
// main thread.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	public interface OnIabSetupFinishedListener {

		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {

		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {

		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {

		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final int IABHELPER_USER_CANCELLED = -1005;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public Inventory queryInventory() {
		return queryInventory(false, null, null);
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {
		return new Inventory(new ArrayList<Purchase>());
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * No store screen runs here: the flow's activity result comes back cancelled on the main thread.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			}
		});
	}

	/**
	 * Ends the pending purchase flow of this request code; false when the result is not one.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		// Nothing is ever paid here, whatever result comes back.
		listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase,
						new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	/**
	 * Nothing is bound to a store service, so there is nothing to release but a pending flow.
	 */
	public void disposeWhenFinished() {
		purchaseListener = null;
	}
}
