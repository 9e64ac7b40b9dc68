/*
 * Works like the int version but for a long: the value is XORed with an int key from 10 to 999.
 * getValue and readValue are aliases, as are setValue and storeValue.
 */
package com.zensarel.game.fw.core;

import com.badlogic.gdx.math.MathUtils;

public class ObfuscatedLong {
	private long masked;

	private int key;

	public ObfuscatedLong() {
		key = MathUtils.random(10, 999);
		setValue(0);
	}

	public static long xorLongs(long original, long mask) {
		return original ^ mask;
	}

	/**
	 * Returns the two values combined with XOR.
	 */
	public static long maskLongs(long original, long mask) {
		return original ^ mask;
	}

	public long getValue() {
		// The key is below 1024, so only the low ten bits of the stored value differ from the real
		// one.
		return masked ^ key;
	}

	public ObfuscatedLong setValue(long value) {
		masked = key ^ value;
		return this;
	}

	public long readValue() {
		return getValue();
	}

	public ObfuscatedLong storeValue(long value) {
		return setValue(value);
	}
}
