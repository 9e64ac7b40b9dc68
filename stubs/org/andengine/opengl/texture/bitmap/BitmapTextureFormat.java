// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.bitmap.BitmapTextureFormat: the pixel
// format of a bitmap texture and the Bitmap.Config its sources are decoded with.
package org.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

public enum BitmapTextureFormat {
	RGBA_8888(Bitmap.Config.ARGB_8888),
	RGB_565(Bitmap.Config.RGB_565),
	RGBA_4444(Bitmap.Config.ARGB_4444),
	A_8(Bitmap.Config.ALPHA_8);

	private final Bitmap.Config mBitmapConfig;

	private BitmapTextureFormat(final Bitmap.Config pBitmapConfig) {
		this.mBitmapConfig = pBitmapConfig;
	}

	public Bitmap.Config getBitmapConfig() {
		return this.mBitmapConfig;
	}
}
