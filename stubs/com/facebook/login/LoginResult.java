// Stand-in for the Facebook SDK's login.LoginResult: what a successful login hands over.
package com.facebook.login;

import com.facebook.AccessToken;

public interface LoginResult {

	AccessToken getAccessToken();
}
