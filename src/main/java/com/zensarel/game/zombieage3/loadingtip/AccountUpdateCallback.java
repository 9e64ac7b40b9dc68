/*
 * Parses the server's reply to an account update and, on success, stores the returned account id
 * in the shared UserInfoData. The pending name in updatedName is applied only at that point. The
 * caller's callback on userInfo is then notified with the new id once and cleared.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.utils.HttpConnectionTask;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

class AccountUpdateCallback implements Callback {

	final UserInfoData userInfo;

	AccountUpdateCallback(UserInfoData userInfo) {
		super();
		this.userInfo = userInfo;
	}
	
	@Override
	public void onCallback(Object pCallbackValue) {
		handleResponse((String) pCallbackValue);
	}
	
	public void handleResponse(String response) {
		if (response != null) {
			try {
				DebugLog.logInfo("UserInfoData::mUpdateAccountTask json", response);
				JSONObject json = new JSONObject(response);

				// Any JSON error, such as a missing code, result or accountId key, jumps to the
				// empty catch, so the rest of the reply is ignored from that step on.
				String resultCode = json.getString("code");
				if (HttpConnectionTask.isSameIgnoreCase(resultCode, "0"))
				{
					JSONObject data = json.getJSONObject("result");
					String accountId = data.getString("accountId");
					DebugLog.logInfo("UserInfoData::mUpdateAccountTask accountId", accountId);

					if (accountId != null && accountId.length() > 0) {
						if (userInfo.updatedName.length() > 0) {
							userInfo.userNameItem.setValue(userInfo.updatedName);
						}

						userInfo.setAccountId(accountId);
						
						DebugLog.logInfo("UserInfoData::updateAccSuccessed() #1", userInfo.userNameItem.getValue());

						if (userInfo.callback != null) {
							userInfo.callback.onCallback(userInfo.getAccountId());
						}

						userInfo.callback = null;
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
