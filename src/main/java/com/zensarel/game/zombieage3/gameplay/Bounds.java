/*
 * Holds an integer minimum and maximum and a float scale, each read and written through plain
 * accessors with no check between them.
 */
package com.zensarel.game.zombieage3.gameplay;

public class Bounds
{
	private int	minValue;
	private int	maxValue;
	private float	scale;

	public int getMinValue()
	{
		return minValue;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}

	public float getScale()
	{
		return scale;
	}

}
