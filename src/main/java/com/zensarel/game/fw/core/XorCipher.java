package com.zensarel.game.fw.core;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.resource.ResourceStreamOpener;

import java.io.InputStream;

import org.andengine.util.base64.Base64;

public class XorCipher implements ResourceStreamOpener {
	private final byte[] decodeKey = "DECODE_KEY_PLACEHOLDER".getBytes();

	private final byte[] assetKey = "ASSET_KEY_PLACEHOLDER".getBytes();

	private static XorCipher instance = null;

	private XorCipher() {
	}

	public static void createInstance() {
		instance = new XorCipher();
	}

	// After each full pass over the key, the next key byte in turn is mixed in as well.
	private static byte[] xorWithKey(byte[] buffer, byte[] key) {
		// A null or empty key returns the input array itself, uncopied.
		if (key == null || key.length == 0) {
			return buffer;
		}
		byte[] out = new byte[buffer.length];

		int i = 0;
		int keyIndex = 0;
		int round = 0;
		byte key2 = 0;
		for (byte element : buffer) {
			// With a 3-byte key, bytes 0–2 are XORed with key[0..2] only; bytes 3–5 are also XORed
			// with key[1], and bytes 6–8 with key[2]. Running it twice restores the input, so
			// encrypt and decrypt share it.
			out[i] = (byte) (element ^ key[keyIndex] ^ key2);
			keyIndex++;

			if (keyIndex >= key.length) {
				round = (round + 1) % key.length;
				key2 = key[round];
				keyIndex = 0;
			}
			i++;
		}

		return out;
	}

	public static XorCipher getInstance() {
		return instance;
	}

	@Override
	public InputStream openStream(String path) {
		return EncryptedAssetLoader.openDecryptedStream(RGame.getContext(),
				path, assetKey);
	}

	public String decrypt(String str) {
		String rst;
		try {
			// On failure, decrypt returns null, while encrypt returns the input text. Both convert
			// using the platform default charset.
			byte[] buffer = Base64.decode(str.getBytes(), Base64.NO_WRAP);
			buffer = xorWithKey(buffer, decodeKey);
			rst = new String(buffer);
		} catch (Exception e) {
			DebugLog.logError(e.getMessage());
			rst = null;
		}
		return rst;
	}

	public String encrypt(String str) {
		String rst;
		try {
			byte[] buffer = str.getBytes();
			buffer = xorWithKey(buffer, decodeKey);

			rst = Base64.encodeToString(buffer, Base64.NO_WRAP);
		} catch (Exception e) {
			DebugLog.logError(e.getMessage());
			rst = String.valueOf(str);
		}
		return rst;
	}

	public byte[] getAssetKey() {
		// Returns the internal array, so a caller's writes change the key used by openStream.
		return assetKey;
	}
}
