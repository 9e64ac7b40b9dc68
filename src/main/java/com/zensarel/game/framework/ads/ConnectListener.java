/*
 * Handles the Tapjoy connect result. Failure is only logged, while success calls
 * TapjoyUtils.loadPlacements, so the placements exist only after a successful connection.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;
import com.tapjoy.TJConnectListener;

class ConnectListener implements TJConnectListener {
	@Override
	public void onConnectFailure() {
		DebugLog.logInfo("TapJoyUtils::init() connectFail");
	}

	@Override
	public void onConnectSuccess() {
		DebugLog.logInfo("TapJoyUtils::init() connectSuccessed");
		TapjoyUtils.loadPlacements();
	}
}
