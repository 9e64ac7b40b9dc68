// Stand-in for the Play Billing sample's com.android.vending.billing.util.Purchase: an owned in-app
// item. The store stand-in never sells one.
package com.android.vending.billing.util;

public interface Purchase {

	String getSku();

	String getOrderId();

	String getToken();

	long getPurchaseTime();

	String getDeveloperPayload();
}
