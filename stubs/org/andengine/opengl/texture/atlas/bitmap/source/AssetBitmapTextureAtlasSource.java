// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource:
// an image of the assets whose size is read (bounds only) when the source is made.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final AssetManager mAssetManager;
	private final String mAssetPath;

	AssetBitmapTextureAtlasSource(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		this.mAssetManager = pAssetManager;
		this.mAssetPath = pAssetPath;
	}

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		return AssetBitmapTextureAtlasSource.create(pAssetManager, pAssetPath, 0, 0);
	}

	/** @throws IllegalArgumentException when the asset cannot be opened or is no image. */
	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		try {
			final InputStream in = pAssetManager.open(pAssetPath);
			try {
				BitmapFactory.decodeStream(in, null, decodeOptions);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			// AndEngine logs this failure and still returns a source; this stub throws instead.
			throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		}
		// This size check is the stub's own; AndEngine makes the source with whatever size
		// decoding reported.
		if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
			throw new IllegalArgumentException("Could not read the image size of asset " + pAssetPath);
		}
		return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, pTextureX, pTextureY, decodeOptions.outWidth, decodeOptions.outHeight);
	}

	@Override
	public AssetBitmapTextureAtlasSource deepCopy() {
		return new AssetBitmapTextureAtlasSource(this.mAssetManager, this.mAssetPath, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = pBitmapConfig;
		try {
			final InputStream in = this.mAssetManager.open(this.mAssetPath);
			try {
				return BitmapFactory.decodeStream(in, null, decodeOptions);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.mAssetPath + ")";
	}
}
