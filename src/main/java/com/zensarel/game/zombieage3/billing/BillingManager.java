/*
 * Wraps the in-app billing helper in a process-wide singleton that sets up billing, loads store
 * prices for the game's packs and moves purchases through verification and consumption. init
 * builds the instance, and building it starts the helper's setup. SetupFinishedListener then sets
 * setupSuccessful, registers the purchases-updated receiver and starts the first purchase and
 * price queries. A purchase request comes in through onDataReady and runs PurchaseTask on a new
 * thread. Each purchase found owned or newly completed goes through handlePurchase to verification
 * on the UI thread, then to consumption, then to notifyPurchased. The loadingInventory and
 * inventoryLoaded flags are shared with the query task and its callback, and they keep the price
 * query from being started twice.
 */
package com.zensarel.game.zombieage3.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabBroadcastReceiver;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.billing.PurchaseVerifier.VerifyListener;
import com.zensarel.game.framework.MessageSink;
import com.zensarel.game.framework.ResultListener;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

public class BillingManager implements IabBroadcastReceiver.IabBroadcastListener, ResultListener {
	/**
	 * Set to null by onDone. The consume, inventory, purchase and setup listeners test it to
	 * detect that the manager was disposed while their async call was pending.
	 */
	IabHelper helper;
	/**
	 * Written only by SetupFinishedListener. It stays false until setup succeeds, and it is forced
	 * to false if the helper was disposed first.
	 */
	boolean setupSuccessful;
	Activity activity;
	IabBroadcastReceiver broadcastReceiver;
	
	IabHelper.QueryInventoryFinishedListener inventoryListener;
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
	IabHelper.OnConsumeFinishedListener consumeFinishedListener;
	/**
	 * One callback shared by every VerifyPurchaseTask; it receives each verification result.
	 */
	VerifyListener verifyCallback = new PurchaseVerifyCallback(this);

	/**
	 * Set by the most recent PurchaseTask. While it is null, reportError and notifyPurchased fall
	 * back to IapPurchaseHelper's callback.
	 */
	MessageSink listener;
	private static BillingManager instance;
	/**
	 * Must be called before getInstance, which otherwise returns null.
	 */
	public static void init(Activity activity) {
		instance = new BillingManager(activity);
	}
	
	private BillingManager(Activity activity) {
		this.activity = activity;

		inventoryListener = new InventoryQueryListener(this);
		helper = new IabHelper(activity, publicKey);
		// Setup is asynchronous. Until SetupFinishedListener runs, setupSuccessful stays false, so
		// onDataReady, onResult and handleActivityResult refuse to act.
		helper.startSetup(new SetupFinishedListener(this));

		purchaseFinishedListener = new PurchaseFinishedListener(this);
		consumeFinishedListener = new ConsumeFinishedListener(this);

		loadingInventory = false;
		inventoryLoaded = false;
	}

	/**
	 * Copies store prices into the hidden pack, each cash pack and each combo pack. Items are
	 * matched to SKU details by title, and an item with no details in the inventory keeps its
	 * existing price.
	 */
	void updateAllPrices(Inventory inventory) {
		updateItemPrice(inventory, GameSession.getInstance().getDataManager().getPurchaseItems().getHiddenPack());

		updateItemPrices(inventory, GameSession.getInstance().getDataManager().getPurchaseItems().getCashPacks());

		updateBundlePrices(inventory, GameSession.getInstance().getDataManager().getComboPacks().getPacks());
	}	
	
	private void updateItemPrices(Inventory inventory, Array<PurchaseItem> items) {
		for (int i = 0, size = items.size; i < size; i++) {
			updateItemPrice(inventory, items.get(i));
		}
	}
	
	/**
	 * The item's title is used as the SKU. Null details, as when that SKU was not part of the
	 * query, leave the item unchanged.
	 */
	private void updateItemPrice(Inventory inventory, PurchaseItem item) {
		SkuDetails skuDetails = inventory.getSkuDetails(item.getTitle());
		if(skuDetails != null){
			item.setPrice(skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
		}
	}

	/**
	 * Verification is always posted to the UI thread, whatever thread calls this. Purchases found
	 * by the background PurchaseTask and by the listener callbacks are therefore verified the same
	 * way.
	 */
	void handlePurchase(Purchase purchase) {
		activity.runOnUiThread(new VerifyPurchaseTask(this, purchase));
	}

	void reportError(String message) {
		// A sink set by a purchase request takes priority. If none is set and IapPurchaseHelper
		// has no callback either, the message is dropped.
		MessageSink callback = listener == null ? IapPurchaseHelper.getCallback() : listener;
		if(callback != null){
			callback .onMessage(message);
		}
	}
	
	/**
	 * Picks the sink the same way as reportError and passes the SKU together with a log built from
	 * the purchase.
	 */
	void notifyPurchased(String productId, PurchaseInfoLog log){
		MessageSink callback = listener == null ? IapPurchaseHelper.getCallback() : listener;
		if(callback != null){
			callback .onMessageWithData(productId, log);
		}
	}
	
	public static final BillingManager getInstance() {
		return instance;
	}

	private static final String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * A combo pack needs two SKUs: its title gives the pack price, and its price text names a
	 * second SKU whose price is passed as the "more" value. The pack is updated only when both
	 * SKUs are in the inventory, and the currency code comes from the pack's SKU.
	 */
	private void updateBundlePrices(Inventory inventory, Array<ComboPack> bundles) {
		for (int i = 0, size = bundles.size; i < size; i++) {
			ComboPack bundle = bundles.get(i);
			SkuDetails skuDetail = inventory.getSkuDetails(bundle.getTitle());
			SkuDetails moreDetail = inventory.getSkuDetails(bundle.getPriceText());
			if(skuDetail != null && moreDetail != null){
				String more = moreDetail.getPrice();
				long morePriceAmountMicros = moreDetail.getPriceAmountMicros();
				String pack = skuDetail.getPrice();
				long packPriceAmountMicros = skuDetail.getPriceAmountMicros();
				bundle.matchStorePrice(more, pack, morePriceAmountMicros, packPriceAmountMicros, skuDetail.getPriceCurrencyCode());
			}			
		}
	}

	private static final String notSupportedMessage = "In app purchase is not supported or there was a problem when initializing";
	private static final String consumeErrorMessage = "Your purchase is completed, however there were a problem while consuming the purchase. Please try again (you do not have to pay again).";
	private static final String purchaseFailedMessage = "Purchase failed";
	private static final String googlePlayErrorMessage = "There was a problem when contacting with Google Play service";



	@Override
	public void onDone() {
		if (broadcastReceiver != null) {
			activity.unregisterReceiver(broadcastReceiver);
		}

		DebugLog.logInfo("IAP::dispose() Destroying helper.");
		if (helper != null) {
			helper.disposeWhenFinished();
			helper = null;
		}
	}


	@Override
	public void onDataReady(String data, MessageSink callback) {
		if(!setupSuccessful || helper == null){
			reportError(notSupportedMessage);
		} else {
			new Thread(new PurchaseTask(this, callback, data)).start();
		}
	}

	@Override
	public void onResult(boolean data) {
		if(!setupSuccessful || helper == null){
			return;
		}			

		if(!inventoryLoaded && !loadingInventory){
			loadingInventory = true;
			// Run in UI thread
			activity.runOnUiThread(new InventoryQueryTask(this, data));			
		}
	}

	boolean loadingInventory;
	boolean inventoryLoaded;
	/**
	 * Returns false before setup succeeds or after disposal, leaving the caller to handle the
	 * result itself. Otherwise the helper decides whether the result belongs to its purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if(!setupSuccessful || helper == null){
			return false;
		}		
		return helper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void receivedBroadcast() {
		DebugLog.logInfo("IAP::receivedBroadcast() Received broadcast notification. Querying inventory.");
		try {
			helper.queryInventoryAsync(inventoryListener);
		} catch (Exception e) {
			DebugLog.logInfo("IAP::receivedBroadcast() Error querying inventory. Another async operation in progress.");
		}
	}
}
