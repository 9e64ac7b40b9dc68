// Plain stand-in for AndEngine GLES2's org.andengine.audio.music.MusicFactory: makes a Music for an asset path
// under the asset base path; the file is not read.
package org.andengine.audio.music;

import android.content.Context;

public class MusicFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath must end with '/' or have length 0. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			MusicFactory.sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static String getAssetBasePath() {
		return MusicFactory.sAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) {
		final Music music = new Music(pMusicManager, MusicFactory.sAssetBasePath + pAssetPath);
		if (pMusicManager != null) {
			pMusicManager.add(music);
		}
		return music;
	}
}
