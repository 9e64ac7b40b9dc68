// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.FontFactory: makes fonts of typefaces in the
// assets, under the asset base path.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath must end with '/' or have length 0. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			FontFactory.sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static String getAssetBasePath() {
		return FontFactory.sAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, FontFactory.sAssetBasePath + pAssetPath);
		return new Font(pFontManager, pTexture, typeface, pSize, pAntiAlias, pColor);
	}
}
