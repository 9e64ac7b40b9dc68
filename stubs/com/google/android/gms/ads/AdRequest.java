// Stand-in for Google Mobile Ads' AdRequest. No ad server is reached from this machine, so a request
// keeps nothing and every load fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	/** No ad was there to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
