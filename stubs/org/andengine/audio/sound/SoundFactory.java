// Plain stand-in for AndEngine GLES2's org.andengine.audio.sound.SoundFactory: makes a Sound for an asset path
// under the asset base path; the file is not read.
package org.andengine.audio.sound;

import android.content.Context;

public class SoundFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath must end with '/' or have length 0. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			SoundFactory.sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static String getAssetBasePath() {
		return SoundFactory.sAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) {
		final Sound sound = new Sound(pSoundManager, SoundFactory.sAssetBasePath + pAssetPath);
		if (pSoundManager != null) {
			pSoundManager.add(sound);
		}
		return sound;
	}
}
