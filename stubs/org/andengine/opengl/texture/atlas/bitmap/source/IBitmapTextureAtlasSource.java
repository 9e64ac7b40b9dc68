// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource:
// an atlas source that can decode its image into a Bitmap.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public interface IBitmapTextureAtlasSource extends ITextureAtlasSource {
	@Override
	public IBitmapTextureAtlasSource deepCopy();

	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig);
}
