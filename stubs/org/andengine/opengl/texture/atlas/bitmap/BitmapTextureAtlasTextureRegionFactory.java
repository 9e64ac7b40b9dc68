// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory:
// places images of the assets (under the asset base path) or given sources on an atlas and hands out their regions.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath must end with '/' or have length 0. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			BitmapTextureAtlasTextureRegionFactory.sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static String getAssetBasePath() {
		return BitmapTextureAtlasTextureRegionFactory.sAssetBasePath;
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromSource(pBitmapTextureAtlas, source, pTextureX, pTextureY, pTileColumns, pTileRows);
	}

	public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas, final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTextureX, final int pTextureY) {
		pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
	}

	public static TiledTextureRegion createTiledFromSource(final BitmapTextureAtlas pBitmapTextureAtlas, final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTextureX, pTextureY);
		return TiledTextureRegion.create(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight(), pTileColumns, pTileRows);
	}
}
