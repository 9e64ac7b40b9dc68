/*
 * Reads an asset fully into memory and reverses a repeating-key XOR over it. It returns either the
 * resulting bytes or an in-memory stream over them.
 */
package com.zensarel.game.fw.core;

import android.app.Activity;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class EncryptedAssetLoader {

	protected static byte[] loadDecryptedBytes(Activity activity, String assetPath, byte[] key) {
		InputStream is = null;
		try {
			is = activity.getAssets().open(assetPath);
			// The bytes are still encrypted at this point. Any failure to open or read returns
			// null, and the stream is closed in either case.
			byte[] decrypted = StreamUtils.copyStreamToByteArray(is);
			return xorDecrypt(decrypted, key);
		} catch (Exception e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}

	/**
	 * With a 3-byte key k0,k1,k2, bytes 0–2 use k0..k2 with mask 0, bytes 3–5 also XOR k1, bytes
	 * 6–8 also XOR k2, bytes 9–11 also XOR k0, and then the cycle continues with k1. A null or
	 * empty key returns the input array itself.
	 */
	private static byte[] xorDecrypt(byte[] encrypted, byte[] key) {
		if (key == null || key.length == 0) {
			return encrypted;
		}
		final byte[] decrypted = new byte[encrypted.length];
		int keyRepeatCount = 0;
		// extra mask taken from the key after each full pass over it
		int roundMask = 0;
		int currentKeyByteIndex = 0;
		for (int encryptedByteIndex = 0; encryptedByteIndex < encrypted.length; encryptedByteIndex++) {
			decrypted[encryptedByteIndex] = (byte) (encrypted[encryptedByteIndex] ^ key[currentKeyByteIndex] ^ roundMask);
			currentKeyByteIndex++;
			if (currentKeyByteIndex >= key.length) {
				keyRepeatCount = (keyRepeatCount + 1) % key.length;
				roundMask = key[keyRepeatCount];
				currentKeyByteIndex = 0;
			}
		}
		return decrypted;
	}
	
	protected static InputStream openDecryptedStream(Activity activity, String assetPath, byte[] key) {
		final byte[] decrypted = loadDecryptedBytes(activity, assetPath, key);
		final ByteArrayInputStream bais = new ByteArrayInputStream(decrypted);
		return bais;
	}
}
