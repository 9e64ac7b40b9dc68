// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.BitmapFont: a font of an AngelCode BMFont text
// file (.fnt), read when the font is made: line height, letters with their offsets, advances, texture
// coordinates and kernings. The page images are not read; their size comes from the .fnt (no GL).
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapFont implements IFont {
	private final Texture[] mPages;
	private final HashMap<Character, Letter> mCharacterToLetterMap = new HashMap<Character, Letter>();
	private int mLineHeight;

	/** @throws IllegalArgumentException when the .fnt cannot be read. */
	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) {
		this(pTextureManager, BitmapFont.open(pAssetManager, pAssetPath), pAssetPath, pTextureOptions);
	}

	/** Reads the .fnt from the given stream and closes it. */
	public BitmapFont(final TextureManager pTextureManager, final InputStream pInputStream, final String pName, final TextureOptions pTextureOptions) {
		Texture[] pages = null;
		int scaleW = 1;
		int scaleH = 1;
		final ArrayList<HashMap<String, String>> kernings = new ArrayList<HashMap<String, String>>();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(pInputStream, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					final String tag = BitmapFont.tag(line);
					if (tag.length() == 0) {
						continue;
					}
					final HashMap<String, String> values = BitmapFont.values(line);
					if (tag.equals("common")) {
						this.mLineHeight = BitmapFont.getInt(values, "lineHeight");
						scaleW = BitmapFont.getInt(values, "scaleW");
						scaleH = BitmapFont.getInt(values, "scaleH");
						pages = new Texture[BitmapFont.getInt(values, "pages")];
						for (int i = 0; i < pages.length; i++) {
							// Each page here is a blank texture of the common size, unlike
							// AndEngine's BitmapFont, which loads the image file named on the
							// .fnt's page line.
							pages[i] = new Texture(pTextureManager, scaleW, scaleH, pTextureOptions);
						}
					} else if (tag.equals("char")) {
						final int x = BitmapFont.getInt(values, "x");
						final int y = BitmapFont.getInt(values, "y");
						final int width = BitmapFont.getInt(values, "width");
						final int height = BitmapFont.getInt(values, "height");
						final char character = (char) BitmapFont.getInt(values, "id");
						final Letter letter = new Letter(character, x, y, width, height,
								BitmapFont.getInt(values, "xoffset"), BitmapFont.getInt(values, "yoffset"), BitmapFont.getInt(values, "xadvance"),
								(float) x / scaleW, (float) y / scaleH, (float) (x + width) / scaleW, (float) (y + height) / scaleH);
						this.mCharacterToLetterMap.put(character, letter);
					} else if (tag.equals("kerning")) {
						kernings.add(values);
					}
				}
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			// Read errors surface as IllegalArgumentException in this stub, whereas AndEngine's
			// BitmapFont reports them with its own FontException.
			throw new IllegalArgumentException("Could not read the bitmap font " + pName, e);
		}
		if (pages == null) {
			throw new IllegalArgumentException("The bitmap font " + pName + " has no 'common' line.");
		}
		this.mPages = pages;

		for (final HashMap<String, String> values : kernings) {
			final Letter first = this.mCharacterToLetterMap.get((char) BitmapFont.getInt(values, "first"));
			if (first != null) {
				first.addKerning(BitmapFont.getInt(values, "second"), BitmapFont.getInt(values, "amount"));
			}
		}
	}

	private static InputStream open(final AssetManager pAssetManager, final String pAssetPath) {
		try {
			return pAssetManager.open(pAssetPath);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Could not open the bitmap font " + pAssetPath, e);
		}
	}

	private static String tag(final String pLine) {
		final String line = pLine.trim();
		final int end = line.indexOf(' ');
		return end < 0 ? line : line.substring(0, end);
	}

	/** The key=value pairs of a line; a value may be quoted and hold spaces. */
	private static HashMap<String, String> values(final String pLine) {
		final HashMap<String, String> values = new HashMap<String, String>();
		int i = 0;
		final int length = pLine.length();
		while (i < length) {
			final int equals = pLine.indexOf('=', i);
			if (equals < 0) {
				break;
			}
			final String key = pLine.substring(pLine.lastIndexOf(' ', equals) + 1, equals);
			int end;
			String value;
			if (equals + 1 < length && pLine.charAt(equals + 1) == '"') {
				end = pLine.indexOf('"', equals + 2);
				if (end < 0) {
					end = length;
				}
				value = pLine.substring(equals + 2, end);
				end++;
			} else {
				end = pLine.indexOf(' ', equals + 1);
				if (end < 0) {
					end = length;
				}
				value = pLine.substring(equals + 1, end);
			}
			values.put(key, value);
			i = end;
		}
		return values;
	}

	private static int getInt(final HashMap<String, String> pValues, final String pKey) {
		final String value = pValues.get(pKey);
		if (value == null) {
			throw new IllegalArgumentException("Missing value '" + pKey + "' in bitmap font.");
		}
		return Integer.parseInt(value.trim());
	}

	@Override
	public ITexture getTexture() {
		return this.mPages[0];
	}

	@Override
	public void load() {
		for (final Texture page : this.mPages) {
			page.load();
		}
	}

	@Override
	public void unload() {
		for (final Texture page : this.mPages) {
			page.unload();
		}
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public Letter getLetter(final char pChar) {
		final Letter letter = this.mCharacterToLetterMap.get(pChar);
		if (letter == null) {
			// A missing letter throws IllegalArgumentException here, where AndEngine's BitmapFont
			// throws its LetterNotFoundException.
			throw new IllegalArgumentException("Letter '" + pChar + "' (" + (int) pChar + ") not found in bitmap font.");
		}
		return letter;
	}
}
