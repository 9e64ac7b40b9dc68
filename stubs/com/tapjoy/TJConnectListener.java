// Stand-in for Tapjoy's TJConnectListener: hears whether Tapjoy.connect worked.
package com.tapjoy;

public interface TJConnectListener {

	void onConnectSuccess();

	void onConnectFailure();
}
