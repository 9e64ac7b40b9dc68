/*
 * HTTP task that uses the token string itself as its request address and sends no request data.
 * request never contacts the network for VIP users and calls the fail callback instead, if one is
 * given; otherwise it creates a task, stores the token and starts it.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;

import com.zensarel.game.zombieage3.loadingtip.UserInfoData;

public class TokenRequest extends HttpConnectionTask {

    private String token;

    private TokenRequest(Callback<String> callbackSuccess, Callback<Void> callbackFail) {
        super(callbackSuccess, callbackFail);
    }

    public static void request(String pToken, Callback<String> callbackSuccess, Callback<Void> callbackFail) {
        if (UserInfoData.isVipUser()) {
            if (callbackFail != null) {
                callbackFail.onCallback(null);
            }
        } else {
            TokenRequest request = new TokenRequest(callbackSuccess, callbackFail);
            request.token = pToken;
            request.start();
        }
    }

    @Override
    protected String getRequestData() {
        return null;
    }

    @Override
    protected String getAddress() {
        return token;
    }
}
