// Stand-in for AndEngine's multiplayer extension (WifiUtils). This machine has no Wi-Fi here: the
// broadcast address it answers is the loopback address, so discovery stays on this machine.
package org.andengine.extension.multiplayer.protocol.util;

import java.net.InetAddress;

import android.content.Context;

public final class WifiUtils {
	private WifiUtils() {
	}

	public static byte[] getBroadcastIPAddressRaw(final Context pContext) {
		return InetAddress.getLoopbackAddress().getAddress();
	}
}
