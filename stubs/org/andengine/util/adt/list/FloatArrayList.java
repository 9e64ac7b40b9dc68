// Plain stand-in for AndEngine's org.andengine.util.adt.list.FloatArrayList: an IFloatList over an
// array that grows as needed.
package org.andengine.util.adt.list;

import java.util.Arrays;

public class FloatArrayList implements IFloatList {
	private float[] mItems;
	private int mSize;

	public FloatArrayList() {
		this(4);
	}

	public FloatArrayList(final int pInitialCapacity) {
		this.mItems = new float[pInitialCapacity];
	}

	@Override
	public float get(final int pIndex) {
		if (pIndex < 0 || pIndex >= this.mSize) {
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
		return this.mItems[pIndex];
	}

	@Override
	public void add(final float pItem) {
		if (this.mSize == this.mItems.length) {
			this.mItems = Arrays.copyOf(this.mItems, Math.max(4, this.mItems.length * 2));
		}
		this.mItems[this.mSize++] = pItem;
	}

	@Override
	public int size() {
		return this.mSize;
	}

	@Override
	public void clear() {
		this.mSize = 0;
	}
}
