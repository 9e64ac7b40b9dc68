// Stand-in for the Play Billing sample's com.android.vending.billing.util.SkuDetails: the store's
// price of an item.
package com.android.vending.billing.util;

public interface SkuDetails {

	String getPrice();

	long getPriceAmountMicros();

	String getPriceCurrencyCode();
}
