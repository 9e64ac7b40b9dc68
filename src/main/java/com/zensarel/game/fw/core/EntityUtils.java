/*
 * Static helpers for scene entities: index lookups in sprite and string arrays, number formatting,
 * colour tinting, centering, and showing or hiding with update skipping. It also covers a network
 * check and copying arrays of masked ints and of strings.
 */
package com.zensarel.game.fw.core;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.utils.Array;

import java.util.Locale;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;

import com.zensarel.game.fw.animation.FrameNode;
import com.zensarel.game.fw.animation.LayeredSprite;

public class EntityUtils {
	/**
	 * Matches on spriteIndex rather than array position, and returns the first match or -1.
	 */
	public static int indexOfId(int id, FrameNode[] nodes) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].spriteIndex == id) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOfName(String name, Array<LayeredSprite> array) {
		int count = array.size;
		for (int i = 0; i < count; i++) {
			if (name.equals((array.get(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null array gives -1. Once the array is non-null, name must not be null.
	 */
	public static int indexOfString(String name, String[] array) {
		if (array != null) {
			for (int i = 0, length = array.length; i < length; i++) {
				if (name.equals(array[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Uses US-style comma grouping only above 999: 1234567 gives "1,234,567", 999 gives "999", and
	 * -5000 stays "-5000" because negatives never pass the test.
	 */
	public static String formatNumber(long value) {
		if (value > 999) {
			return String.format(Locale.US, "%,d", value);
		}
		return String.valueOf(value);
	}

	/**
	 * Takes red, green and blue from the packed int and ignores alpha, so 0xFF8000 sets roughly
	 * 1.0, 0.5 and 0.0.
	 */
	public static Entity tintEntity(Entity entity, int renderHex) {
		entity.setColor(Color.red(renderHex) / 255f, Color.green(renderHex) / 255f,
				Color.blue(renderHex) / 255f);
		return entity;
	}

	public static void centerHorizontally(float offsetX, RectangularShape child, float parentWidth) {
		// A parent 100 wide with a child 40 wide and an offset of 5 gives x = 35. The y position
		// is unchanged.
		child.setPosition((parentWidth - child.getWidth()) / 2 + offsetX, child.getY());
	}

	/**
	 * Sets the entity's visibility and skips its updates while it is hidden.
	 * 
	 * @param entity
	 *            the entity to show or hide
	 * @param isVisible
	 *            visibility value
	 */
	public static void setEntityVisible(IEntity entity, boolean isVisible) {
		entity.setVisible(isVisible);
		entity.setIgnoreUpdate(!isVisible);
	}

	public static void centerInArea(RectangularShape child, float width, float height) {
		child.setPosition((width - child.getWidth()) / 2, (height - child.getHeight()) / 2);
	}

	/**
	 * A cnt of zero or less means every entity. A positive cnt must not exceed entities.length.
	 */
	public static void setVisibleAll(boolean isVisible, int cnt, IEntity... entities) {
		if (cnt <= 0) {
			cnt = entities.length;
		}
		for (int i = 0; i < cnt; i++) {
			setEntityVisible(entities[i], isVisible);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network. A connection that is still being made
		// counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Each copy draws its own random key but carries the same value. The elements must be
	 * non-null.
	 */
	public static ObfuscatedInt[] copyObfuscatedInts(ObfuscatedInt[] elements) {
		if (elements != null) {
			final ObfuscatedInt[] copies = new ObfuscatedInt[elements.length];
			for (int i = 0; i < elements.length; i++) {
				copies[i] = new ObfuscatedInt().setValue(elements[i].getValue());
			}

			return copies;
		}
		return null;
	}

	public static String[] copyStrings(String[] namesSkeleton) {
		if (namesSkeleton != null) {
			final String[] copies = new String[namesSkeleton.length];
			for (int i = 0; i < namesSkeleton.length; i++) {
				copies[i] = new String(namesSkeleton[i]);
			}

			return copies;
		}

		return null;
	}
}
