/*
 * Sends a purchase's package id, SKU and token to a verification server as a form-encoded POST.
 * The outcome arrives asynchronously: VerifyResponseHandler turns the server's JSON reply into a
 * VerifyResult for the listener.
 */
package com.zensarel.game.billing;

import com.android.vending.billing.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Verify a purchased item via a verification server.
 */
public class PurchaseVerifier {

	private static final String VERIFY_URL = "https://purchase-check.example/api/iab/gps/verify.php";

	public enum VerifyResult {
		OK, WrongRequest, ServerError, ResultError, InvalidValue, PackageNotFound
	}

	public interface VerifyListener {
		void onVerified(VerifyResult res, String sku, Purchase purchase);
	}

	public static void verify(String packageId, Purchase purchase,
			VerifyListener listener) {

		try {
			// Construct the form-encoded request data.
			String data = eValue("package") + "=" + eValue(packageId);
			data += "&" + eValue("sku") + "=" + eValue(purchase.getSku());
			data += "&" + eValue("token") + "=" + eValue(purchase.getToken());

			// Send to the verification server
			HttpPoster.post(VERIFY_URL, data, new VerifyResponseHandler(
					listener, purchase));
		} catch (Exception e) {
		}
	}

	private static String eValue(String k) throws UnsupportedEncodingException {
		return URLEncoder.encode(k, "UTF-8");
	}
}
