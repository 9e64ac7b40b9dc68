/*
 * Receives the balance that TapjoyUtils.checkBalance asked for and passes it on to a spend. A
 * failure is only logged, which leaves balanceCheckPending set so a later check retries.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;
import com.tapjoy.TJGetCurrencyBalanceListener;

class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {

	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		DebugLog.logInfo("TapJoyUtils::checkBalance() onGetCurrencyBalanceResponse()", currencyName, balance);

		if (TapjoyUtils.currencyHandler != null) {
			// The handler turns the raw balance into the quantity to spend. With no handler set,
			// nothing is spent and the check stays pending.
			TapjoyUtils.spendCurrency(TapjoyUtils.currencyHandler.convertBalance(balance));			
		} 
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		DebugLog.logInfo("TapJoyUtils::checkBalance() onGetCurrencyBalanceResponseFailure()", error);
	}
}
