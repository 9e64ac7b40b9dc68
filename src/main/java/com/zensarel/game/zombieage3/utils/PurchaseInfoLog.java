/*
 * Gathers the order id, purchase time and SKU from a billing Purchase, plus a separately set
 * price, into one semicolon-separated log line.
 */
package com.zensarel.game.zombieage3.utils;

import com.android.vending.billing.util.Purchase;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;

public class PurchaseInfoLog {
    private String orderId;
    private String purchaseTime;
    private float price;
    private String sku;

    private PurchaseInfoLog() {
    }

    public static PurchaseInfoLog create() {
        return new PurchaseInfoLog();
    }

    public PurchaseInfoLog setPrice(float price) {
        this.price = price;
        return this;
    }

    /**
     * Stores the purchase time as its decimal string and writes the developer payload to the debug
     * log.
     */
    public PurchaseInfoLog pick(Purchase purchase) {
        orderId = purchase.getOrderId();
        purchaseTime = String.valueOf(purchase.getPurchaseTime());
        sku = purchase.getSku();

        DebugLog.logInfo("PurchaseInfoLog::pick() - ", purchase.getDeveloperPayload());

        return this;
    }

    /**
     * Prints the four values in order, the price to two decimal places, so a price of 4.5 appears
     * as 4.50.
     */
    public String toLogString() {
        return TextUtils.format("%s;%s;%s;%.2f", orderId, purchaseTime, sku, price);
    }
}
