// Stand-in for AndEngine's multiplayer extension (WifiUtils). This machine has no Wi-Fi here: the
// broadcast and own addresses it answers are the loopback address, so discovery stays on this machine.
package org.andengine.extension.multiplayer.protocol.util;

import java.net.InetAddress;

import android.content.Context;

public final class WifiUtils {
	private WifiUtils() {
	}

	public static byte[] getWifiIPv4AddressRaw(final Context pContext) {
		return InetAddress.getLoopbackAddress().getAddress();
	}

	public static byte[] getBroadcastIPAddressRaw(final Context pContext) {
		return InetAddress.getLoopbackAddress().getAddress();
	}
}
