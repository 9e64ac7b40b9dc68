// Stand-in for Google Play services' common.api.Status: the status code of a result (0 is success).
package com.google.android.gms.common.api;

public final class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}
}
