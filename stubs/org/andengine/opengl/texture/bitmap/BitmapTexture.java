// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.bitmap.BitmapTexture: a texture of one image
// whose size is read from the stream that the given opener opens (bounds only, no GL upload).
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture extends Texture {
	protected final IInputStreamOpener mInputStreamOpener;

	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener, final TextureOptions pTextureOptions) throws IOException {
		super(pTextureManager, 0, 0, pTextureOptions);
		this.mInputStreamOpener = pInputStreamOpener;

		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		final InputStream in = pInputStreamOpener.open();
		try {
			BitmapFactory.decodeStream(in, null, decodeOptions);
		} finally {
			in.close();
		}
		if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
			throw new IOException("Could not read the image size from " + pInputStreamOpener);
		}
		this.mWidth = decodeOptions.outWidth;
		this.mHeight = decodeOptions.outHeight;
	}
}
