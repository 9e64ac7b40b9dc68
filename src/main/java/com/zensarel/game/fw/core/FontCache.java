/*
 * Caches loaded fonts by key in one instance that holds the activity, so init must run before any
 * getFont call. TTF fonts are created from assets on a new texture atlas of the given size. Bitmap
 * fonts load from the font asset base path plus a prefix and file name. The first call for a key
 * decides what is built; later calls with that key return the cached font whatever file, size or
 * language they pass.
 */
package com.zensarel.game.fw.core;

import com.zensarel.game.zombieage3.utils.LanguageManager;

import java.util.HashMap;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class FontCache {

	private static FontCache instance;

	private BaseGameActivity activity;

	public HashMap<String, IFont> fonts;

	private FontCache(BaseGameActivity activity) {
		this.activity = activity;
		this.fonts = new HashMap<String, IFont>();
	}

	/**
	 * Returns null until init has run.
	 */
	public static FontCache getInstance() {
		return instance;
	}

	public static FontCache init(BaseGameActivity activity) {
		instance = new FontCache(activity);
		return instance;
	}

	/**
	 * Uses key as the file name with an empty prefix, so it loads a bitmap font straight from the
	 * base path.
	 */
	public static IFont getFont(String key) {
		return getFont2(key, key);
	}

	public static IFont getFont(String key, int size, LanguageManager.Language language) {
		// The scaled size is truncated; for example, size 24 with a font scale of 1.5 gives 36.
		// The atlas is fixed at 512 by 512.
		return getFont(key, language.getFontFile(), (int) (size * language.getFontScale()), -1, 512, 512);
	}

	public static IFont getFont(String key, LanguageManager.Language language) {
		return getFont(key, language.getTexturePrefix());
	}

	public static IFont getFont(String key, String prefix) {
		return getFont(key, key, prefix);
	}

	public static IFont getFont(String key, String fileName, int size, int color) {
		return getFont(key, fileName, size, color, 512, 512);
	}

	public static IFont getFont(String key, String fileName, int size, int color, int witdh, int height) {
		if (instance.fonts.containsKey(key)) {
			return instance.fonts.get(key);
		} else {
			// Each newly built TTF font gets its own atlas of witdh by height pixels.
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(instance.activity.getTextureManager(), witdh, height,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			IFont mFont = FontFactory.createFromAsset(instance.activity.getFontManager(), atlas,
					instance.activity.getAssets(), fileName, size, true, color);
			// Loaded before caching, so every font handed out is already loaded.
			mFont.load();
			instance.fonts.put(key, mFont);

			return mFont;
		}
	}

	public static IFont getFont(String key, String fileName, String prefix) {
		if (instance.fonts.containsKey(key)) {
			return instance.fonts.get(key);
		} else {
			BitmapFont mFont = new BitmapFont(instance.activity.getTextureManager(), instance.activity.getAssets(),
					FontFactory.getAssetBasePath() + prefix + fileName, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mFont.load();
			instance.fonts.put(key, mFont);

			return mFont;
		}
	}

	public static IFont getFont2(String key, String fileName) {
		return getFont(key, fileName, "");
	}

}
