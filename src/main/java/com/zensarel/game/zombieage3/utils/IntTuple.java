/*
 * Holds an index, a size and an int array, built only through create.
 */
package com.zensarel.game.zombieage3.utils;

public class IntTuple
{
	public int index;
	public int size;
	public int[] data;

	private IntTuple()
	{
	}

	public static IntTuple create(int index, int size, int[] data)
	{
		IntTuple int3 = new IntTuple();
		int3.setValues(index, size, data);
		return int3;
	}

	private void setValues(int index, int size, int[] data)
	{
		this.index = index;
		this.size = size;
		// The array is stored by reference, so later changes to it show here.
		this.data = data;
	}
}
