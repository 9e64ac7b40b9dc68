// Stand-in for the Play Billing sample's com.android.vending.billing.util.Inventory: the owned
// purchases and store prices a query found. The store's price list is not reached from this
// machine, so no item has SkuDetails.
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		for (Purchase purchase : purchases) {
			if (purchase.getSku().equals(sku)) {
				return purchase;
			}
		}
		return null;
	}

	public boolean hasPurchase(String sku) {
		return getPurchase(sku) != null;
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases);
	}
}
