/*
 * Reports completed in-app purchases to Google Analytics. getInstance returns null until init has
 * run. trackPurchase builds a Product from the item's title and base price, wraps it in a purchase
 * ProductAction, and sends it as an event through the tracker held by ZombieApp.
 */
package com.zensarel.game.zombieage3.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.ZombieApp;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

public class GAUtils {
	private static final String TAG = "Iap";

	private static GAUtils instance;

	public static GAUtils getInstance() {
		return instance;
	}

	private ZombieApp app;

	private GAUtils(ZombieApp app) {
		this.app = app;
	}

	public static void init(MainActivity activity) {
		instance = new GAUtils((ZombieApp) activity.getApplication());
	}

	private Tracker getTracker() {
		return ZombieApp.getTracker();
	}

	public void trackPurchase(PurchaseItem data) {
		DebugLog.logInfo("GAUtils::onIAPPurchased() data.getPackage() =", data.getTitle());

		Product product = new Product().setName(data.getTitle())
				.setPrice(data.getBasePrice());
		// The item title doubles as the transaction ID, so every purchase of the same item reports
		// the same ID.
		ProductAction purchaseAction = new ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId(data.getTitle());
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setCategory("IAPe").setAction("Purchase").addProduct(product).setProductAction(purchaseAction);
		getTracker().send(event.build());
	}

}
