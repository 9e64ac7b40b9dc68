// Stand-in for Tapjoy's Tapjoy: connection, virtual currency and event tracking. Nothing leaves the
// machine: connect succeeds locally (on the main thread), the currency balance is always zero, so
// any spend fails, and tracked events and purchases are dropped.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {

	private static final String CURRENCY_NAME = "currency";
	/** Nothing is ever earned here. */
	private static final int BALANCE = 0;

	private static boolean connected;

	private Tapjoy() {
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
			final TJConnectListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				if (listener != null) {
					listener.onConnectSuccess();
				}
			}
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, BALANCE);
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		if (amount > BALANCE) {
			listener.onSpendCurrencyResponseFailure("Balance too low");
		} else {
			listener.onSpendCurrencyResponse(CURRENCY_NAME, BALANCE - amount);
		}
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2) {
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2,
			String valueName, long value) {
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2,
			String value1Name, long value1, String value2Name, long value2) {
	}

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
	}
}
