// Stand-in for AndEngine's multiplayer extension (IPUtils): raw IP address bytes to text.
package org.andengine.extension.multiplayer.protocol.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IPUtils {
	private IPUtils() {
	}

	/**
	 * @throws UnknownHostException if pIPAddress is neither 4 nor 16 bytes long.
	 */
	public static String ipAddressToString(final byte[] pIPAddress) throws UnknownHostException {
		return InetAddress.getByAddress(pIPAddress).getHostAddress();
	}
}
