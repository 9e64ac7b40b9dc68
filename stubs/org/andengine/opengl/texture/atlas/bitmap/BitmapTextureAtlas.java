// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas: a texture of
// a fixed size holding the bitmap sources placed on it (no GL upload).
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas extends Texture {
	private final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	/**
	 * The format is ignored, unlike AndEngine, which keeps it for the texture's pixel format.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	/** @throws IllegalArgumentException when the source does not fit inside the atlas at the given position. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource, final int pTextureX, final int pTextureY) {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pTextureAtlasSource.getTextureWidth() > this.mWidth || pTextureY + pTextureAtlasSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture: " + pTextureAtlasSource + " at " + pTextureX + "/" + pTextureY + " in " + this.mWidth + "x" + this.mHeight);
		}
		pTextureAtlasSource.setTextureX(pTextureX);
		pTextureAtlasSource.setTextureY(pTextureY);
		// Unlike AndEngine, adding a source marks nothing for upload to the hardware.
		this.mTextureAtlasSources.add(pTextureAtlasSource);
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}
}
