/*
 * Holds an int XORed with a per-instance random key from 10 to 999, and XORs it again on each
 * read. For example, with key 300 the value 5 is stored as 297, and 297 ^ 300 gives 5 back.
 */
package com.zensarel.game.fw.core;

import com.badlogic.gdx.math.MathUtils;

public class ObfuscatedInt {
	private int key;
	private int masked;

	public ObfuscatedInt() {
		// The key must be set before storing 0, because the stored field is derived from it.
		key = MathUtils.random(10, 999);
		storeValue(0);
	}

	public static int xorInts(int original, int mask) {
		return original ^ mask;
	}

	/**
	 * Returns the two values combined with XOR.
	 */
	public static int maskInts(int original, int mask) {
		return original ^ mask;
	}

	public int getValue() {
		return readValue();
	}

	public ObfuscatedInt setValue(int value) {
		return storeValue(value);
	}

	public int readValue() {
		return this.masked ^ key;
	}

	public ObfuscatedInt storeValue(int value) {
		this.masked = key ^ value;
		return this;
	}

	public int addValue(int addition) {
		final int updated = readValue() + addition;
		storeValue(updated);
		return updated;
	}

	@Override
	public String toString() {
		return "{" + getClass().getSimpleName() + "value = " + getValue() + "}";
	}
}
