// Stand-in for Google Analytics' ecommerce ProductAction. Hits are never sent, so it keeps nothing.
package com.google.android.gms.analytics.ecommerce;

public final class ProductAction {

	public static final String ACTION_PURCHASE = "purchase";

	public ProductAction(String action) {
	}

	public ProductAction setTransactionId(String transactionId) {
		return this;
	}
}
