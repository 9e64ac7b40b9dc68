/*
 * Parses the verification server's JSON reply and reports one VerifyResult to the listener, along
 * with the purchase that was checked. A reply with an "error" key is mapped by its code. A reply
 * that lacks "result" or an SKU is reported as a result error. Only a well-formed reply yields OK
 * with the returned SKU.
 */
package com.zensarel.game.billing;

import com.android.vending.billing.util.Purchase;
import com.zensarel.game.fw.core.DebugLog;

import org.json.JSONObject;

class VerifyResponseHandler implements HttpPoster.ResponseCallback {

	private final Purchase purchase;
	private PurchaseVerifier.VerifyListener listener;

	VerifyResponseHandler(PurchaseVerifier.VerifyListener listener,
			Purchase purchase) {
		this.purchase = purchase;
		this.listener = listener;
	}

	@Override
	public void onResponse(String pResponse) {

		try {
			JSONObject resultObject = new JSONObject(pResponse);
			if (resultObject.has("error")) {
				// an error has occurred
				int errorCode = resultObject.optInt("error");
				DebugLog.logError("GoogleVerification::verify() - errorCode = ",
						errorCode, " --- errorMessage = ",
						resultObject.optString("errorMessage"));
				DebugLog.logError("GoogleVerification::verify() - resultObject = ",
						resultObject.toString());
				// Codes 1 and 2 map to ResultError, 3 to InvalidValue, 4 to PackageNotFound and 99
				// to WrongRequest; any other code, such as 5, reports ServerError. Every failure
				// result here carries an empty SKU.
				switch (errorCode) {
				case 1:
				case 2:
					listener.onVerified(
							PurchaseVerifier.VerifyResult.ResultError, "",
							purchase);
					break;
				case 3:
					listener.onVerified(
							PurchaseVerifier.VerifyResult.InvalidValue, "",
							purchase);
					break;
				case 4:
					listener.onVerified(
							PurchaseVerifier.VerifyResult.PackageNotFound, "",
							purchase);
					break;
				case 99:
					listener.onVerified(
							PurchaseVerifier.VerifyResult.WrongRequest, "",
							purchase);
					break;
				default:
					listener.onVerified(
							PurchaseVerifier.VerifyResult.ServerError, "",
							purchase);
					break;
				}
			} else if (!resultObject.has("result")) {
				DebugLog.logError("GoogleVerification::verify() - No result????");
				listener.onVerified(PurchaseVerifier.VerifyResult.ResultError,
						"", purchase);
			} else {
				JSONObject bodyObject = resultObject.optJSONObject("result");
				// OK requires "result" to be a JSON object and the SKU to sit at the top level of
				// the reply, beside "result".
				if (bodyObject == null || !resultObject.has("sku")) {
					DebugLog.logError("GoogleVerification::verify() - No sku????");
					listener.onVerified(
							PurchaseVerifier.VerifyResult.ResultError, "",
							purchase);
				} else {
					listener.onVerified(PurchaseVerifier.VerifyResult.OK,
							resultObject.optString("sku"), purchase);
				}
			}
		} catch (Exception e) {
			// Unparseable replies, such as an HTML error page, end up here and are reported as
			// ResultError.
			listener.onVerified(PurchaseVerifier.VerifyResult.ResultError, "",
					purchase);
		}
	}
}
