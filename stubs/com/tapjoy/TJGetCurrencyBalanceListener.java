// Stand-in for Tapjoy's TJGetCurrencyBalanceListener: hears the virtual currency balance.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {

	void onGetCurrencyBalanceResponse(String currencyName, int balance);

	void onGetCurrencyBalanceResponseFailure(String error);
}
