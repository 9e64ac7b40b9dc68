// Stand-in for Google Analytics' HitBuilders. Hits are never sent (nothing leaves the machine), so
// the builders keep nothing and build empty parameter maps.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

	private HitBuilders() {
	}

	public static final class ScreenViewBuilder {

		public ScreenViewBuilder setNewSession() {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static final class EventBuilder {

		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder addProduct(Product product) {
			return this;
		}

		public EventBuilder setProductAction(ProductAction action) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
