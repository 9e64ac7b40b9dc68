// Stand-in for the Facebook SDK's AccessToken: the token of a logged-in user. Login never succeeds
// here (no Facebook account on this machine), so there is no current token.
package com.facebook;

public interface AccessToken {

	static AccessToken getCurrentAccessToken() {
		return null;
	}

	String getUserId();

	boolean isExpired();
}
