// Stand-in for Google Analytics' ecommerce Product. Hits are never sent, so it keeps nothing.
package com.google.android.gms.analytics.ecommerce;

public final class Product {

	public Product setName(String name) {
		return this;
	}

	public Product setPrice(double price) {
		return this;
	}
}
