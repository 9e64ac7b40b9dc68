/*
 * Handles the result of spending a fixed amount, which is stored at construction because the
 * response carries only the remaining balance. Success clears all three TapjoyUtils flags and
 * reports the amount and balance to the handler, while failure releases the spending guard but
 * keeps the check pending.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;
import com.tapjoy.TJSpendCurrencyListener;

class SpendCurrencyListener implements TJSpendCurrencyListener {
	private final int amount;
	
	SpendCurrencyListener(int amount) {
		this.amount = amount;
	}
	
	@Override
	public void onSpendCurrencyResponse(String currencyName, int balance) {
		// Resetting this lets the next spendCurrency call start a new spend.
		TapjoyUtils.spending = false;
		TapjoyUtils.balanceCheckPending = false;
		TapjoyUtils.rewardPending = false;

		DebugLog.logInfo("TapJoyUtils::spend()::getSpendPointsResponse()", balance);
		
		if (TapjoyUtils.currencyHandler != null) {
			TapjoyUtils.currencyHandler.onSpent(amount, balance);			
		} 
	}

	@Override
	public void onSpendCurrencyResponseFailure(String error) {
		DebugLog.logInfo("TapJoyUtils::spend()::onSpendCurrencyResponseFailure()", error);

		TapjoyUtils.spending = false;
		// Keeps the check pending so the next checkBalance call retries the spend.
		TapjoyUtils.balanceCheckPending = true;
	}
}
