// Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
