// Plain stand-in for AndEngine's org.andengine.util.base64.Base64: hands on to android.util.Base64.
package org.andengine.util.base64;

public final class Base64 {
	public static final int NO_WRAP = android.util.Base64.NO_WRAP;

	private Base64() {
	}

	public static byte[] decode(final byte[] pInput, final int pFlags) {
		return android.util.Base64.decode(pInput, pFlags);
	}

	public static String encodeToString(final byte[] pInput, final int pFlags) {
		return android.util.Base64.encodeToString(pInput, pFlags);
	}
}
