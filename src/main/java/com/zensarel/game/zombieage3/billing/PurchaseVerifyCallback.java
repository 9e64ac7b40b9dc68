/*
 * Acts on the result of verifying a purchase. An OK result toggles PromptGate's suppression and
 * starts consuming the purchase, and the consume listener then delivers it. Any other result
 * becomes an error message for the manager's sink.
 */
package com.zensarel.game.zombieage3.billing;

import com.android.vending.billing.util.Purchase;
import com.zensarel.game.billing.PurchaseVerifier.VerifyListener;
import com.zensarel.game.billing.PurchaseVerifier.VerifyResult;
import com.zensarel.game.zombieage3.utils.PromptGate;

class PurchaseVerifyCallback implements VerifyListener {
	final BillingManager manager;
	PurchaseVerifyCallback(BillingManager manager){
		this.manager = manager;
	}
	@Override
	public void onVerified(VerifyResult result, String message,	Purchase data) {
		if(result == VerifyResult.OK){
			//SUCCESS
			PromptGate.toggleSuppressed();
			
			try {
				// A consume that throws is only printed. The purchase then stays owned, and the
				// next inventory query finds it and handles it again.
				manager.helper.consumeAsync(data, manager.consumeFinishedListener);
			} catch (Exception e) {
				e.printStackTrace();
			}				

		} else {
			String msg = "Verification failed.";
			// Results not listed here keep the generic "Verification failed." message.
			switch (result) {
			case WrongRequest:
				msg = "Wrong verification request.";
				break;
			case ServerError:
				msg = "Verification server error.";
				break;
			case ResultError:
				msg = "Verification result error.";
				break;
			case InvalidValue:
				msg = "Invalid value, IAB might be hacked.";
				break;
			case PackageNotFound:
				msg = "Package or product not found.";
				break;
			}
			manager.reportError(msg);
		}
	}
}
