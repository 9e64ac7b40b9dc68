/*
 * Caches single regions, tiled regions and texture-pack libraries in three maps on one instance
 * that the static methods share. create() must run before any other call, and calling it again
 * discards every cache. Loaders first look in the cache and otherwise build a texture from an
 * asset, a bitmap or a pack. They store the result only when asked to, or always in the case of
 * pack-built tiled regions. Lookups by path fall back from the single-region map to scanning every
 * registered library.
 */
package com.zensarel.game.fw.core;

import android.graphics.Bitmap;

import com.badlogic.gdx.utils.Array;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class TextureCache {
	/**
	 * Null until create() runs; every static method dereferences it.
	 */
	private static TextureCache instance;

	public static TextureCache create() {
		instance = new TextureCache();
		return instance;
	}

	private TextureCache() {
	}

	/**
	 * The first region stored under a name wins. The argument is returned, so on a duplicate name
	 * the caller gets its new region while the map keeps the old one.
	 */
	private static ITextureRegion cacheRegion(String region, ITextureRegion iTextureRegion) {
		if (!instance.regionsByName.containsKey(region)) {
			instance.regionsByName.put(region, iTextureRegion);
		}
		return iTextureRegion;
	}

	public static ITextureRegion loadRegion(BaseGameActivity context, String filePath, boolean isCache) {
		return loadAssetRegion(context, filePath, isCache);
	}

	/**
	 * The cache key is prefix, not tiledName. Frame names run from 1 to tileCount, so prefix
	 * "run_" with 3 tiles reads run_1.png, run_2.png and run_3.png. The library tiledName must
	 * already be registered.
	 */
	public static TiledTextureRegion loadTiledFromPack(String tiledName, String prefix, int tileCount) {
		if (!instance.tiledRegionsByName.containsKey(prefix)) {
			TexturePackTextureRegionLibrary lib = getLibrary(tiledName);
			ITextureRegion[] regions = new ITextureRegion[tileCount];
			for (int i = 0; i < regions.length; i++) {
				regions[i] = lib.get(prefix + (i + 1) + ".png");
			}
			return createTiledRegion(prefix, regions);
		}
		return instance.tiledRegionsByName.get(prefix);
	}

	public static TiledTextureRegion cacheTiledRegion(String filePath, TiledTextureRegion tiledTextureRegion) {
		if (!instance.tiledRegionsByName.containsKey(filePath)) {
			instance.tiledRegionsByName.put(filePath, tiledTextureRegion);
		}
		return tiledTextureRegion;
	}

	/**
	 * Builds the tiled region on the texture of the first region, so the array must be non-empty
	 * and its regions should share that texture. It returns the mapped entry, which may be an
	 * earlier region stored under the same name.
	 */
	public static TiledTextureRegion createTiledRegion(String name, ITextureRegion[] iTextureRegions) {
		cacheTiledRegion(name, new TiledTextureRegion(iTextureRegions[0].getTexture(), iTextureRegions));
		return instance.tiledRegionsByName.get(name);
	}

	/**
	 * The atlas is sized to the whole image. Rows and columns are passed to the factory in
	 * columns-then-rows order. The cache check looks only in the tiled map, not in pack libraries.
	 */
	public static TiledTextureRegion loadTiledAssetRegion(BaseGameActivity context, String filePath,
			int tiledRows, int tiledColumns, boolean isCache) {
		TiledTextureRegion tiled = getTiledRegion(filePath);
		if (tiled == null) {
			IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(
					context.getAssets(), BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + filePath);
			BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(),
					bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bitmapTextureAtlas.load();
			tiled = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bitmapTextureAtlas, context, filePath,
					0, 0, tiledColumns, tiledRows);
			if (isCache) {
				tiled = cacheTiledRegion(filePath, tiled);
			}
		}
		return tiled;
	}

	/**
	 * getRegion also searches pack libraries, so a pack entry with this path is returned without
	 * loading anything. The stream goes through AssetStreamOpener, which reads via XorCipher. On
	 * failure the error is printed, and null is returned and not cached.
	 */
	public static ITextureRegion loadAssetRegion(BaseGameActivity context, String filePath, boolean isCache) {
		ITextureRegion region = getRegion(filePath);
		if (region == null) {
			try {
				final StringBuilder regionPath = new StringBuilder();
				regionPath.append(BitmapTextureAtlasTextureRegionFactory.getAssetBasePath());
				regionPath.append(filePath);
				final BitmapTexture bitmapTexture = new BitmapTexture(context.getTextureManager(),
						new AssetStreamOpener(regionPath.toString()), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				bitmapTexture.load();
				region = TextureRegionFactory.extractFromTexture(bitmapTexture);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (isCache && region != null) {
				region = cacheRegion(filePath, region);
			}
		}
		return region;
	}

	/**
	 * The bitmap is copied into a BitmapSource and placed at 0,0 on an atlas of exactly its size.
	 * filePath serves only as the cache key.
	 */
	public static ITextureRegion loadBitmapRegion(BaseGameActivity context, Bitmap bitmap, String filePath,
			boolean isCache) {
		ITextureRegion region = getRegion(filePath);
		if (region == null) {
			BitmapSource bitmapSource = new BitmapSource(bitmap);
			BitmapTextureAtlas bitmapTexture = new BitmapTextureAtlas(context.getTextureManager(),
					bitmapSource.getTextureWidth(), bitmapSource.getTextureHeight(),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region = BitmapTextureAtlasTextureRegionFactory.createFromSource(bitmapTexture, bitmapSource, 0, 0);
			bitmapTexture.load();
			if (isCache) {
				region = cacheRegion(filePath, region);
			}
		}
		return region;
	}

	public static void loadLibrary(String prefix, BaseGameActivity context, String path, String xmlPack) {
		registerLibrary(prefix, context, path, xmlPack);
	}

	/**
	 * Does nothing if the name is already registered. A pack that fails to load leaves no entry,
	 * so a later call retries it.
	 */
	public static void registerLibrary(String name, BaseGameActivity context, String path, String xmlPack) {
		if (getLibrary(name) == null) {
			TexturePackTextureRegionLibrary lib = loadPack(context, path, xmlPack);
			if (lib != null) {
				instance.libraries.put(name, lib);
			}
		}
	}

	public static TexturePackTextureRegionLibrary getLibrary(String name) {
		return instance.libraries.get(name);
	}

	/**
	 * Opens the XML from path + xmlPack and hands the loader the XorCipher singleton and the base
	 * path. It loads the pack texture and returns the region library, or null after printing any
	 * exception.
	 */
	private static TexturePackTextureRegionLibrary loadPack(BaseGameActivity context, String path, String xmlPack) {
		TexturePackTextureRegionLibrary texturePackTextureRegionLibrary = null;
		try {
			DebugLog.logInfo("GraphicsUtils::packer ", path + xmlPack);
			final TexturePackLoader texturePackTextureRegionLibraryLoader = new TexturePackLoader(
					context.getAssets(), context.getTextureManager());
			InputStream xml = context.getAssets().open(path + xmlPack);
			final TexturePack texturePack = texturePackTextureRegionLibraryLoader.load(xml,
					XorCipher.getInstance(), path);
			texturePack.loadTexture();
			texturePackTextureRegionLibrary = texturePack.getTexturePackTextureRegionLibrary();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return texturePackTextureRegionLibrary;
	}

	/**
	 * Checks the single-region map first, then each library in the Hashtable's enumeration order,
	 * returning the first hit. Hits found in libraries are not copied into the map.
	 */
	public static ITextureRegion getRegion(String filePath) {
		ITextureRegion reg = instance.regionsByName.get(filePath);
		if (reg == null) {
			for (Enumeration<String> iter = instance.libraries.keys(); iter.hasMoreElements();) {
				String fileName = iter.nextElement();
				TexturePackTextureRegionLibrary pack = instance.libraries.get(fileName);
				reg = pack.get(filePath);
				if (reg != null) {
					return reg;
				}
			}
			reg = null;
		}
		return reg;
	}

	/**
	 * Returns whichever library the Hashtable enumerates first, which is not insertion order. At
	 * least one library must be registered.
	 */
	public static TexturePackTextureRegionLibrary firstLibrary() {
		return instance.libraries.get(instance.libraries.keys().nextElement());
	}

	public static TiledTextureRegion getTiledRegion(String filePath) {
		return instance.tiledRegionsByName.get(filePath);
	}

	/**
	 * Builds a new Array on every call, so changing it does not affect the cache.
	 */
	public static Array<TexturePackTextureRegionLibrary> getAllLibraries() {
		Array<TexturePackTextureRegionLibrary> arrLib = new Array<TexturePackTextureRegionLibrary>();
		for (Enumeration<String> iter = instance.libraries.keys(); iter.hasMoreElements();) {
			arrLib.add(instance.libraries.get(iter.nextElement()));
		}
		return arrLib;
	}

	/**
	 * Removes the entry and unloads the texture of its region at index 0, relying on the pack's
	 * regions sharing that texture. Returns false for an unknown name.
	 */
	public static boolean unloadLibrary(String libName) {
		final TexturePackTextureRegionLibrary lib = instance.libraries.remove(libName);
		if (lib != null) {
			lib.get(0).getTexture().unload();
			return true;
		}

		return false;
	}

	// fields
	public HashMap<String, ITextureRegion> regionsByName = new HashMap<String, ITextureRegion>();

	/**
	 * Keys are file paths when filled from loadTiledAssetRegion, and prefixes or names when filled
	 * from loadTiledFromPack or createTiledRegion.
	 */
	public HashMap<String, TiledTextureRegion> tiledRegionsByName = new HashMap<String, TiledTextureRegion>();

	/**
	 * Key enumeration order is not insertion order, which affects getRegion and firstLibrary.
	 */
	public Hashtable<String, TexturePackTextureRegionLibrary> libraries = new Hashtable<String, TexturePackTextureRegionLibrary>();

	// inner class
	static class BitmapSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
		/**
		 * Row-major ARGB pixels at index Y * width + X, so in a bitmap 4 wide pixel (1, 2) sits at
		 * index 9.
		 */
		private final int[] mPixels;

		/**
		 * Copies every pixel with getPixel and keeps no reference to pBitmap.
		 */
		public BitmapSource(final Bitmap pBitmap) {
			super(0, 0, pBitmap.getWidth(), pBitmap.getHeight());
			mPixels = new int[this.mTextureWidth * this.mTextureHeight];
			for (int Y = 0; Y < this.mTextureHeight; Y++) {
				for (int X = 0; X < this.mTextureWidth; X++) {
					mPixels[Y * this.mTextureWidth + X] = pBitmap.getPixel(X, Y);
				}
			}
		}

		@Override
		public IBitmapTextureAtlasSource deepCopy() {
			return new BitmapSource(
					Bitmap.createBitmap(this.mPixels, this.mTextureWidth, this.mTextureHeight, Bitmap.Config.ARGB_8888));
		}

		/**
		 * Ignores the requested config and builds a new ARGB_8888 bitmap from the stored pixels on
		 * each call.
		 */
		@Override
		public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
			return Bitmap.createBitmap(this.mPixels, this.mTextureWidth, this.mTextureHeight, Bitmap.Config.ARGB_8888);
		}
	}
}
