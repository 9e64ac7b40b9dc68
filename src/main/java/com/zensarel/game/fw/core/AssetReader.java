/*
 * Loads text from the activity's assets, either as one string or as a list of lines. Each entry
 * point chooses a plain read or a decoding read. The plain paths stream the asset directly. The
 * decoding paths get bytes from EncryptedAssetLoader with the key from XorCipher, build a string,
 * and split it for lines. The overloads without a flag take the decoding path.
 */
package com.zensarel.game.fw.core;

import com.badlogic.gdx.utils.Array;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

import org.andengine.ui.activity.BaseGameActivity;

public class AssetReader {
	/**
	 * Chunk buffer shared by every plain readAsset call instead of being allocated per read.
	 */
	static byte[] buffer = new byte[1024];

	public static String readAsset(BaseGameActivity act, String filename) {
		return readAsset(act, filename, true);
	}

	/**
	 * On any exception the stack trace is printed and ret is returned as it stands, which is ""
	 * when the read did not finish.
	 */
	public static String readAsset(BaseGameActivity act, String filename, boolean isEncrypted) {
		String ret = "";
		if (isEncrypted) {
			ret = readAsset(act, filename, XorCipher.getInstance().getAssetKey());
		} else {
			try {
				InputStream is = act.getAssets().open(filename);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int n = 0;
				while ((n = is.read(buffer)) != -1) {
					bos.write(buffer, 0, n);
				}
				// Bytes become text in the platform default charset, whereas the plain
				// readAssetLines path decodes UTF-8.
				ret = new String(bos.toByteArray());
				bos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static String readAsset(BaseGameActivity act, String filename, byte[] keyDecode) {
		byte[] bytes = EncryptedAssetLoader.loadDecryptedBytes(act, filename, keyDecode);
		return new String(bytes);
	}

	public static Array<String> readAssetLines(BaseGameActivity act, String filename) {
		return readAssetLines(act, filename, true);
	}

	public static Array<String> readAssetLines(BaseGameActivity act, String filename, boolean isEncrypted) {
		Array<String> lines = new Array<String>();
		if (isEncrypted) {
			lines = readAssetLines(act, filename, XorCipher.getInstance().getAssetKey());
		} else {
			try {
				InputStream is = act.getAssets().open(filename);
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				Scanner sc = new Scanner(isr);
				String line;
				// hasNext looks for a token, so trailing lines holding only whitespace end the
				// loop before nextLine reads them.
				while (sc.hasNext()) {
					line = sc.nextLine();
					lines.add(line);
				}
				sc.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lines;
	}

	public static Array<String> readAssetLines(BaseGameActivity act, String filename, byte[] keyDecode) {
		Array<String> lines = new Array<String>();
		String file = readAsset(act, filename, keyDecode);
		// Only "\r\n" splits lines here, and String.split drops trailing empty entries. For
		// example, "a\r\nb\r\n" gives ["a", "b"].
		String[] arr = file.split("\r\n");
		for (int i = 0; i < arr.length; i++) {
			lines.add(arr[i]);
		}
		return lines;
	}
}
